/*
 * Keeps the product catalogue in the ProductDetails table and turns it into spinner entries, using
 * the static DatabaseHelper.database handle. Objects built with the three-argument constructor
 * carry one product for insertProduct, and objects built with the empty constructor are used to
 * call the table methods. deleteAllProducts clears every row, and getProductList reads the table
 * back as label/value pairs.
 */
package com.norvebex.clan.data_models;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvebex.clan.database.DatabaseHelper;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.SpinnerItem;

import java.util.ArrayList;

import net.sqlcipher.SQLException;

public class ProductDetail {
    public final String TAG = ProductDetail.class.getSimpleName();
    private String productId;
    private String description;
    private String currencyId;

    public ProductDetail() {
    }

    public void deleteAllProducts() {
        DatabaseHelper.database.delete("ProductDetails", null, null);
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getDescription() {
        return description;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * The first entry is always the "--<Select>--" placeholder with an empty value, so index 0
     * never maps to a product. Each row then adds its Description as the label and its ProductID
     * as the value. An empty table or a logged SQLException still returns the placeholder.
     */
    public ArrayList<SpinnerItem> getProductList() {
        ArrayList<SpinnerItem> spinnerItemArrayList = new ArrayList<>();

        spinnerItemArrayList.add(new SpinnerItem("--<Select>--", ""));

        Cursor cursor;
        String strSelect = "SELECT * FROM ProductDetails";
        cursor = DatabaseHelper.database.rawQuery(strSelect, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int column_index_0 = cursor.getColumnIndex("ProductID");
                    String productId = cursor.getString(column_index_0);

                    int column_index_1 = cursor.getColumnIndex("Description");
                    String description = cursor.getString(column_index_1);

                    spinnerItemArrayList.add(new SpinnerItem(description, productId));
                }
                while (cursor.moveToNext());
                cursor.close();
            }
            cursor.close();
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
            cursor.close();
        }
        cursor.close();

        return spinnerItemArrayList;
    }

    /**
     * CurrencyID is written here, but getProductList does not read it back.
     */
    public void insertProduct(ProductDetail productObject) {

        ContentValues insertProductDetails = new ContentValues();
        insertProductDetails.put("ProductID", productObject.getProductId());
        insertProductDetails.put("Description", productObject.getDescription());
        insertProductDetails.put("CurrencyID", productObject.getCurrencyId());
        DatabaseHelper.database.insert("ProductDetails", null, insertProductDetails);
    }


    public ProductDetail(String productId, String description, String currencyId) {
        this.productId = productId;
        this.description = description;
        this.currencyId = currencyId;
    }
}
