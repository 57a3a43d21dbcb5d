// Stand-in for PayU's GPayStyles (no package serves it): the dialog theme GPayUtils passes to AlertDialog.Builder; 0 means the default dialog theme.
package com.payu.gpay;

public class GPayStyles {
    public static final int payu_network_dialog = 0;
}
