package com.google.android.apps.nbu.paisa.inapp.client.api;

import com.payu.gpay.Anims;
import com.payu.gpay.Attrs;
import com.payu.gpay.Bools;
import com.payu.gpay.Colors;
import com.payu.gpay.Dimens;
import com.payu.gpay.Drawables;
import com.payu.gpay.Ids;
import com.payu.gpay.Integers;
import com.payu.gpay.Layouts;
import com.payu.gpay.Raw;
import com.payu.gpay.Strings;
import com.payu.gpay.Styles;
import com.payu.gpay.Styleables;

public final class R {

  public static final class styleable {

    public static final int[] ActionBar = Styleables.ActionBar;

    public static final int ActionBar_background = Styleables.ActionBar_background;

    public static final int ActionBar_backgroundSplit = Styleables.ActionBar_backgroundSplit;

    public static final int ActionBar_backgroundStacked = Styleables.ActionBar_backgroundStacked;

    public static final int ActionBar_contentInsetEnd = Styleables.ActionBar_contentInsetEnd;

    public static final int ActionBar_contentInsetEndWithActions =
        Styleables.ActionBar_contentInsetEndWithActions;

    public static final int ActionBar_contentInsetLeft = Styleables.ActionBar_contentInsetLeft;

    public static final int ActionBar_contentInsetRight = Styleables.ActionBar_contentInsetRight;

    public static final int ActionBar_contentInsetStart = Styleables.ActionBar_contentInsetStart;

    public static final int ActionBar_contentInsetStartWithNavigation =
        Styleables.ActionBar_contentInsetStartWithNavigation;

    public static final int ActionBar_customNavigationLayout =
        Styleables.ActionBar_customNavigationLayout;

    public static final int ActionBar_displayOptions = Styleables.ActionBar_displayOptions;

    public static final int ActionBar_divider = Styleables.ActionBar_divider;

    public static final int ActionBar_elevation = Styleables.ActionBar_elevation;

    public static final int ActionBar_height = Styleables.ActionBar_height;

    public static final int ActionBar_hideOnContentScroll = Styleables.ActionBar_hideOnContentScroll;

    public static final int ActionBar_homeAsUpIndicator = Styleables.ActionBar_homeAsUpIndicator;

    public static final int ActionBar_homeLayout = Styleables.ActionBar_homeLayout;

    public static final int ActionBar_icon = Styleables.ActionBar_icon;

    public static final int ActionBar_indeterminateProgressStyle =
        Styleables.ActionBar_indeterminateProgressStyle;

    public static final int ActionBar_itemPadding = Styleables.ActionBar_itemPadding;

    public static final int ActionBar_logo = Styleables.ActionBar_logo;

    public static final int ActionBar_navigationMode = Styleables.ActionBar_navigationMode;

    public static final int ActionBar_popupTheme = Styleables.ActionBar_popupTheme;

    public static final int ActionBar_progressBarPadding = Styleables.ActionBar_progressBarPadding;

    public static final int ActionBar_progressBarStyle = Styleables.ActionBar_progressBarStyle;

    public static final int ActionBar_subtitle = Styleables.ActionBar_subtitle;

    public static final int ActionBar_subtitleTextStyle = Styleables.ActionBar_subtitleTextStyle;

    public static final int ActionBar_title = Styleables.ActionBar_title;

    public static final int ActionBar_titleTextStyle = Styleables.ActionBar_titleTextStyle;

    public static final int[] ActionBarLayout = Styleables.ActionBarLayout;

    public static final int ActionBarLayout_android_layout_gravity =
        Styleables.ActionBarLayout_android_layout_gravity;

    public static final int[] ActionMenuItemView = Styleables.ActionMenuItemView;

    public static final int ActionMenuItemView_android_minWidth =
        Styleables.ActionMenuItemView_android_minWidth;

    public static final int[] ActionMode = Styleables.ActionMode;

    public static final int ActionMode_background = Styleables.ActionMode_background;

    public static final int ActionMode_backgroundSplit = Styleables.ActionMode_backgroundSplit;

    public static final int ActionMode_closeItemLayout = Styleables.ActionMode_closeItemLayout;

    public static final int ActionMode_height = Styleables.ActionMode_height;

    public static final int ActionMode_subtitleTextStyle = Styleables.ActionMode_subtitleTextStyle;

    public static final int ActionMode_titleTextStyle = Styleables.ActionMode_titleTextStyle;

    public static final int[] ActivityChooserView = Styleables.ActivityChooserView;

    public static final int ActivityChooserView_expandActivityOverflowButtonDrawable =
        Styleables.ActivityChooserView_expandActivityOverflowButtonDrawable;

    public static final int ActivityChooserView_initialActivityCount =
        Styleables.ActivityChooserView_initialActivityCount;

    public static final int[] AlertDialog = Styleables.AlertDialog;

    public static final int AlertDialog_android_layout = Styleables.AlertDialog_android_layout;

    public static final int AlertDialog_buttonIconDimen = Styleables.AlertDialog_buttonIconDimen;

    public static final int AlertDialog_buttonPanelSideLayout =
        Styleables.AlertDialog_buttonPanelSideLayout;

    public static final int AlertDialog_listItemLayout = Styleables.AlertDialog_listItemLayout;

    public static final int AlertDialog_listLayout = Styleables.AlertDialog_listLayout;

    public static final int AlertDialog_multiChoiceItemLayout =
        Styleables.AlertDialog_multiChoiceItemLayout;

    public static final int AlertDialog_showTitle = Styleables.AlertDialog_showTitle;

    public static final int AlertDialog_singleChoiceItemLayout =
        Styleables.AlertDialog_singleChoiceItemLayout;

    public static final int[] AppCompatImageView = Styleables.AppCompatImageView;

    public static final int AppCompatImageView_android_src = Styleables.AppCompatImageView_android_src;

    public static final int AppCompatImageView_srcCompat = Styleables.AppCompatImageView_srcCompat;

    public static final int AppCompatImageView_tint = Styleables.AppCompatImageView_tint;

    public static final int AppCompatImageView_tintMode = Styleables.AppCompatImageView_tintMode;

    public static final int[] AppCompatSeekBar = Styleables.AppCompatSeekBar;

    public static final int AppCompatSeekBar_android_thumb = Styleables.AppCompatSeekBar_android_thumb;

    public static final int AppCompatSeekBar_tickMark = Styleables.AppCompatSeekBar_tickMark;

    public static final int AppCompatSeekBar_tickMarkTint = Styleables.AppCompatSeekBar_tickMarkTint;

    public static final int AppCompatSeekBar_tickMarkTintMode =
        Styleables.AppCompatSeekBar_tickMarkTintMode;

    public static final int[] AppCompatTextHelper = Styleables.AppCompatTextHelper;

    public static final int AppCompatTextHelper_android_drawableBottom =
        Styleables.AppCompatTextHelper_android_drawableBottom;

    public static final int AppCompatTextHelper_android_drawableEnd =
        Styleables.AppCompatTextHelper_android_drawableEnd;

    public static final int AppCompatTextHelper_android_drawableLeft =
        Styleables.AppCompatTextHelper_android_drawableLeft;

    public static final int AppCompatTextHelper_android_drawableRight =
        Styleables.AppCompatTextHelper_android_drawableRight;

    public static final int AppCompatTextHelper_android_drawableStart =
        Styleables.AppCompatTextHelper_android_drawableStart;

    public static final int AppCompatTextHelper_android_drawableTop =
        Styleables.AppCompatTextHelper_android_drawableTop;

    public static final int AppCompatTextHelper_android_textAppearance =
        Styleables.AppCompatTextHelper_android_textAppearance;

    public static final int[] AppCompatTextView = Styleables.AppCompatTextView;

    public static final int AppCompatTextView_android_textAppearance =
        Styleables.AppCompatTextView_android_textAppearance;

    public static final int AppCompatTextView_autoSizeMaxTextSize =
        Styleables.AppCompatTextView_autoSizeMaxTextSize;

    public static final int AppCompatTextView_autoSizeMinTextSize =
        Styleables.AppCompatTextView_autoSizeMinTextSize;

    public static final int AppCompatTextView_autoSizePresetSizes =
        Styleables.AppCompatTextView_autoSizePresetSizes;

    public static final int AppCompatTextView_autoSizeStepGranularity =
        Styleables.AppCompatTextView_autoSizeStepGranularity;

    public static final int AppCompatTextView_autoSizeTextType =
        Styleables.AppCompatTextView_autoSizeTextType;

    public static final int AppCompatTextView_fontFamily = Styleables.AppCompatTextView_fontFamily;

    public static final int AppCompatTextView_textAllCaps = Styleables.AppCompatTextView_textAllCaps;

    public static final int[] AppCompatTheme = Styleables.AppCompatTheme;

    public static final int AppCompatTheme_actionBarDivider = Styleables.AppCompatTheme_actionBarDivider;

    public static final int AppCompatTheme_actionBarItemBackground =
        Styleables.AppCompatTheme_actionBarItemBackground;

    public static final int AppCompatTheme_actionBarPopupTheme =
        Styleables.AppCompatTheme_actionBarPopupTheme;

    public static final int AppCompatTheme_actionBarSize = Styleables.AppCompatTheme_actionBarSize;

    public static final int AppCompatTheme_actionBarSplitStyle =
        Styleables.AppCompatTheme_actionBarSplitStyle;

    public static final int AppCompatTheme_actionBarStyle = Styleables.AppCompatTheme_actionBarStyle;

    public static final int AppCompatTheme_actionBarTabBarStyle =
        Styleables.AppCompatTheme_actionBarTabBarStyle;

    public static final int AppCompatTheme_actionBarTabStyle =
        Styleables.AppCompatTheme_actionBarTabStyle;

    public static final int AppCompatTheme_actionBarTabTextStyle =
        Styleables.AppCompatTheme_actionBarTabTextStyle;

    public static final int AppCompatTheme_actionBarTheme = Styleables.AppCompatTheme_actionBarTheme;

    public static final int AppCompatTheme_actionBarWidgetTheme =
        Styleables.AppCompatTheme_actionBarWidgetTheme;

    public static final int AppCompatTheme_actionButtonStyle = Styleables.AppCompatTheme_actionButtonStyle;

    public static final int AppCompatTheme_actionDropDownStyle = Styleables.AppCompatTheme_actionDropDownStyle;

    public static final int AppCompatTheme_actionMenuTextAppearance =
        Styleables.AppCompatTheme_actionMenuTextAppearance;

    public static final int AppCompatTheme_actionMenuTextColor =
        Styleables.AppCompatTheme_actionMenuTextColor;

    public static final int AppCompatTheme_actionModeBackground =
        Styleables.AppCompatTheme_actionModeBackground;

    public static final int AppCompatTheme_actionModeCloseButtonStyle =
        Styleables.AppCompatTheme_actionModeCloseButtonStyle;

    public static final int AppCompatTheme_actionModeCloseDrawable =
        Styleables.AppCompatTheme_actionModeCloseDrawable;

    public static final int AppCompatTheme_actionModeCopyDrawable =
        Styleables.AppCompatTheme_actionModeCopyDrawable;

    public static final int AppCompatTheme_actionModeCutDrawable =
        Styleables.AppCompatTheme_actionModeCutDrawable;

    public static final int AppCompatTheme_actionModeFindDrawable =
        Styleables.AppCompatTheme_actionModeFindDrawable;

    public static final int AppCompatTheme_actionModePasteDrawable =
        Styleables.AppCompatTheme_actionModePasteDrawable;

    public static final int AppCompatTheme_actionModePopupWindowStyle =
        Styleables.AppCompatTheme_actionModePopupWindowStyle;

    public static final int AppCompatTheme_actionModeSelectAllDrawable =
        Styleables.AppCompatTheme_actionModeSelectAllDrawable;

    public static final int AppCompatTheme_actionModeShareDrawable =
        Styleables.AppCompatTheme_actionModeShareDrawable;

    public static final int AppCompatTheme_actionModeSplitBackground =
        Styleables.AppCompatTheme_actionModeSplitBackground;

    public static final int AppCompatTheme_actionModeStyle = Styleables.AppCompatTheme_actionModeStyle;

    public static final int AppCompatTheme_actionModeWebSearchDrawable =
        Styleables.AppCompatTheme_actionModeWebSearchDrawable;

    public static final int AppCompatTheme_actionOverflowButtonStyle =
        Styleables.AppCompatTheme_actionOverflowButtonStyle;

    public static final int AppCompatTheme_actionOverflowMenuStyle =
        Styleables.AppCompatTheme_actionOverflowMenuStyle;

    public static final int AppCompatTheme_activityChooserViewStyle =
        Styleables.AppCompatTheme_activityChooserViewStyle;

    public static final int AppCompatTheme_alertDialogButtonGroupStyle =
        Styleables.AppCompatTheme_alertDialogButtonGroupStyle;

    public static final int AppCompatTheme_alertDialogCenterButtons =
        Styleables.AppCompatTheme_alertDialogCenterButtons;

    public static final int AppCompatTheme_alertDialogStyle = Styleables.AppCompatTheme_alertDialogStyle;

    public static final int AppCompatTheme_alertDialogTheme = Styleables.AppCompatTheme_alertDialogTheme;

    public static final int AppCompatTheme_android_windowAnimationStyle =
        Styleables.AppCompatTheme_android_windowAnimationStyle;

    public static final int AppCompatTheme_android_windowIsFloating =
        Styleables.AppCompatTheme_android_windowIsFloating;

    public static final int AppCompatTheme_autoCompleteTextViewStyle =
        Styleables.AppCompatTheme_autoCompleteTextViewStyle;

    public static final int AppCompatTheme_borderlessButtonStyle =
        Styleables.AppCompatTheme_borderlessButtonStyle;

    public static final int AppCompatTheme_buttonBarButtonStyle =
        Styleables.AppCompatTheme_buttonBarButtonStyle;

    public static final int AppCompatTheme_buttonBarNegativeButtonStyle =
        Styleables.AppCompatTheme_buttonBarNegativeButtonStyle;

    public static final int AppCompatTheme_buttonBarNeutralButtonStyle =
        Styleables.AppCompatTheme_buttonBarNeutralButtonStyle;

    public static final int AppCompatTheme_buttonBarPositiveButtonStyle =
        Styleables.AppCompatTheme_buttonBarPositiveButtonStyle;

    public static final int AppCompatTheme_buttonBarStyle = Styleables.AppCompatTheme_buttonBarStyle;

    public static final int AppCompatTheme_buttonStyle = Styleables.AppCompatTheme_buttonStyle;

    public static final int AppCompatTheme_buttonStyleSmall = Styleables.AppCompatTheme_buttonStyleSmall;

    public static final int AppCompatTheme_checkboxStyle = Styleables.AppCompatTheme_checkboxStyle;

    public static final int AppCompatTheme_checkedTextViewStyle =
        Styleables.AppCompatTheme_checkedTextViewStyle;

    public static final int AppCompatTheme_colorAccent = Styleables.AppCompatTheme_colorAccent;

    public static final int AppCompatTheme_colorBackgroundFloating =
        Styleables.AppCompatTheme_colorBackgroundFloating;

    public static final int AppCompatTheme_colorButtonNormal = Styleables.AppCompatTheme_colorButtonNormal;

    public static final int AppCompatTheme_colorControlActivated =
        Styleables.AppCompatTheme_colorControlActivated;

    public static final int AppCompatTheme_colorControlHighlight =
        Styleables.AppCompatTheme_colorControlHighlight;

    public static final int AppCompatTheme_colorControlNormal = Styleables.AppCompatTheme_colorControlNormal;

    public static final int AppCompatTheme_colorError = Styleables.AppCompatTheme_colorError;

    public static final int AppCompatTheme_colorPrimary = Styleables.AppCompatTheme_colorPrimary;

    public static final int AppCompatTheme_colorPrimaryDark = Styleables.AppCompatTheme_colorPrimaryDark;

    public static final int AppCompatTheme_colorSwitchThumbNormal =
        Styleables.AppCompatTheme_colorSwitchThumbNormal;

    public static final int AppCompatTheme_controlBackground = Styleables.AppCompatTheme_controlBackground;

    public static final int AppCompatTheme_dialogPreferredPadding =
        Styleables.AppCompatTheme_dialogPreferredPadding;

    public static final int AppCompatTheme_dialogTheme = Styleables.AppCompatTheme_dialogTheme;

    public static final int AppCompatTheme_dividerHorizontal = Styleables.AppCompatTheme_dividerHorizontal;

    public static final int AppCompatTheme_dividerVertical = Styleables.AppCompatTheme_dividerVertical;

    public static final int AppCompatTheme_dropDownListViewStyle =
        Styleables.AppCompatTheme_dropDownListViewStyle;

    public static final int AppCompatTheme_dropdownListPreferredItemHeight =
        Styleables.AppCompatTheme_dropdownListPreferredItemHeight;

    public static final int AppCompatTheme_editTextBackground =
        Styleables.AppCompatTheme_editTextBackground;

    public static final int AppCompatTheme_editTextColor = Styleables.AppCompatTheme_editTextColor;

    public static final int AppCompatTheme_editTextStyle = Styleables.AppCompatTheme_editTextStyle;

    public static final int AppCompatTheme_homeAsUpIndicator =
        Styleables.AppCompatTheme_homeAsUpIndicator;

    public static final int AppCompatTheme_imageButtonStyle = Styleables.AppCompatTheme_imageButtonStyle;

    public static final int AppCompatTheme_listChoiceBackgroundIndicator =
        Styleables.AppCompatTheme_listChoiceBackgroundIndicator;

    public static final int AppCompatTheme_listDividerAlertDialog =
        Styleables.AppCompatTheme_listDividerAlertDialog;

    public static final int AppCompatTheme_listMenuViewStyle = Styleables.AppCompatTheme_listMenuViewStyle;

    public static final int AppCompatTheme_listPopupWindowStyle =
        Styleables.AppCompatTheme_listPopupWindowStyle;

    public static final int AppCompatTheme_listPreferredItemHeight =
        Styleables.AppCompatTheme_listPreferredItemHeight;

    public static final int AppCompatTheme_listPreferredItemHeightLarge =
        Styleables.AppCompatTheme_listPreferredItemHeightLarge;

    public static final int AppCompatTheme_listPreferredItemHeightSmall =
        Styleables.AppCompatTheme_listPreferredItemHeightSmall;

    public static final int AppCompatTheme_listPreferredItemPaddingLeft =
        Styleables.AppCompatTheme_listPreferredItemPaddingLeft;

    public static final int AppCompatTheme_listPreferredItemPaddingRight =
        Styleables.AppCompatTheme_listPreferredItemPaddingRight;

    public static final int AppCompatTheme_panelBackground = Styleables.AppCompatTheme_panelBackground;

    public static final int AppCompatTheme_panelMenuListTheme =
        Styleables.AppCompatTheme_panelMenuListTheme;

    public static final int AppCompatTheme_panelMenuListWidth =
        Styleables.AppCompatTheme_panelMenuListWidth;

    public static final int AppCompatTheme_popupMenuStyle = Styleables.AppCompatTheme_popupMenuStyle;

    public static final int AppCompatTheme_popupWindowStyle = Styleables.AppCompatTheme_popupWindowStyle;

    public static final int AppCompatTheme_radioButtonStyle = Styleables.AppCompatTheme_radioButtonStyle;

    public static final int AppCompatTheme_ratingBarStyle = Styleables.AppCompatTheme_ratingBarStyle;

    public static final int AppCompatTheme_ratingBarStyleIndicator =
        Styleables.AppCompatTheme_ratingBarStyleIndicator;

    public static final int AppCompatTheme_ratingBarStyleSmall =
        Styleables.AppCompatTheme_ratingBarStyleSmall;

    public static final int AppCompatTheme_searchViewStyle = Styleables.AppCompatTheme_searchViewStyle;

    public static final int AppCompatTheme_seekBarStyle = Styleables.AppCompatTheme_seekBarStyle;

    public static final int AppCompatTheme_selectableItemBackground =
        Styleables.AppCompatTheme_selectableItemBackground;

    public static final int AppCompatTheme_selectableItemBackgroundBorderless =
        Styleables.AppCompatTheme_selectableItemBackgroundBorderless;

    public static final int AppCompatTheme_spinnerDropDownItemStyle =
        Styleables.AppCompatTheme_spinnerDropDownItemStyle;

    public static final int AppCompatTheme_spinnerStyle = Styleables.AppCompatTheme_spinnerStyle;

    public static final int AppCompatTheme_switchStyle = Styleables.AppCompatTheme_switchStyle;

    public static final int AppCompatTheme_textAppearanceLargePopupMenu =
        Styleables.AppCompatTheme_textAppearanceLargePopupMenu;

    public static final int AppCompatTheme_textAppearanceListItem =
        Styleables.AppCompatTheme_textAppearanceListItem;

    public static final int AppCompatTheme_textAppearanceListItemSecondary =
        Styleables.AppCompatTheme_textAppearanceListItemSecondary;

    public static final int AppCompatTheme_textAppearanceListItemSmall =
        Styleables.AppCompatTheme_textAppearanceListItemSmall;

    public static final int AppCompatTheme_textAppearancePopupMenuHeader =
        Styleables.AppCompatTheme_textAppearancePopupMenuHeader;

    public static final int AppCompatTheme_textAppearanceSearchResultSubtitle =
        Styleables.AppCompatTheme_textAppearanceSearchResultSubtitle;

    public static final int AppCompatTheme_textAppearanceSearchResultTitle =
        Styleables.AppCompatTheme_textAppearanceSearchResultTitle;

    public static final int AppCompatTheme_textAppearanceSmallPopupMenu =
        Styleables.AppCompatTheme_textAppearanceSmallPopupMenu;

    public static final int AppCompatTheme_textColorAlertDialogListItem =
        Styleables.AppCompatTheme_textColorAlertDialogListItem;

    public static final int AppCompatTheme_textColorSearchUrl =
        Styleables.AppCompatTheme_textColorSearchUrl;

    public static final int AppCompatTheme_toolbarNavigationButtonStyle =
        Styleables.AppCompatTheme_toolbarNavigationButtonStyle;

    public static final int AppCompatTheme_toolbarStyle = Styleables.AppCompatTheme_toolbarStyle;

    public static final int AppCompatTheme_tooltipForegroundColor =
        Styleables.AppCompatTheme_tooltipForegroundColor;

    public static final int AppCompatTheme_tooltipFrameBackground =
        Styleables.AppCompatTheme_tooltipFrameBackground;

    public static final int AppCompatTheme_viewInflaterClass =
        Styleables.AppCompatTheme_viewInflaterClass;

    public static final int AppCompatTheme_windowActionBar = Styleables.AppCompatTheme_windowActionBar;

    public static final int AppCompatTheme_windowActionBarOverlay =
        Styleables.AppCompatTheme_windowActionBarOverlay;

    public static final int AppCompatTheme_windowActionModeOverlay =
        Styleables.AppCompatTheme_windowActionModeOverlay;

    public static final int AppCompatTheme_windowFixedHeightMajor =
        Styleables.AppCompatTheme_windowFixedHeightMajor;

    public static final int AppCompatTheme_windowFixedHeightMinor =
        Styleables.AppCompatTheme_windowFixedHeightMinor;

    public static final int AppCompatTheme_windowFixedWidthMajor =
        Styleables.AppCompatTheme_windowFixedWidthMajor;

    public static final int AppCompatTheme_windowFixedWidthMinor =
        Styleables.AppCompatTheme_windowFixedWidthMinor;

    public static final int AppCompatTheme_windowMinWidthMajor =
        Styleables.AppCompatTheme_windowMinWidthMajor;

    public static final int AppCompatTheme_windowMinWidthMinor =
        Styleables.AppCompatTheme_windowMinWidthMinor;

    public static final int AppCompatTheme_windowNoTitle = Styleables.AppCompatTheme_windowNoTitle;

    public static final int[] ButtonBarLayout = Styleables.ButtonBarLayout;

    public static final int ButtonBarLayout_allowStacking = Styleables.ButtonBarLayout_allowStacking;

    public static final int[] ColorStateListItem = Styleables.ColorStateListItem;

    public static final int ColorStateListItem_alpha = Styleables.ColorStateListItem_alpha;

    public static final int ColorStateListItem_android_alpha = Styleables.ColorStateListItem_android_alpha;

    public static final int ColorStateListItem_android_color = Styleables.ColorStateListItem_android_color;

    public static final int[] CompoundButton = Styleables.CompoundButton;

    public static final int CompoundButton_android_button = Styleables.CompoundButton_android_button;

    public static final int CompoundButton_buttonTint = Styleables.CompoundButton_buttonTint;

    public static final int CompoundButton_buttonTintMode = Styleables.CompoundButton_buttonTintMode;

    public static final int[] CoordinatorLayout = Styleables.CoordinatorLayout;

    public static final int CoordinatorLayout_keylines = Styleables.CoordinatorLayout_keylines;

    public static final int CoordinatorLayout_statusBarBackground =
        Styleables.CoordinatorLayout_statusBarBackground;

    public static final int[] CoordinatorLayout_Layout = Styleables.CoordinatorLayout_Layout;

    public static final int CoordinatorLayout_Layout_android_layout_gravity =
        Styleables.CoordinatorLayout_Layout_android_layout_gravity;

    public static final int CoordinatorLayout_Layout_layout_anchor =
        Styleables.CoordinatorLayout_Layout_layout_anchor;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity =
        Styleables.CoordinatorLayout_Layout_layout_anchorGravity;

    public static final int CoordinatorLayout_Layout_layout_behavior =
        Styleables.CoordinatorLayout_Layout_layout_behavior;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges =
        Styleables.CoordinatorLayout_Layout_layout_dodgeInsetEdges;

    public static final int CoordinatorLayout_Layout_layout_insetEdge =
        Styleables.CoordinatorLayout_Layout_layout_insetEdge;

    public static final int CoordinatorLayout_Layout_layout_keyline =
        Styleables.CoordinatorLayout_Layout_layout_keyline;

    public static final int[] DrawerArrowToggle = Styleables.DrawerArrowToggle;

    public static final int DrawerArrowToggle_arrowHeadLength =
        Styleables.DrawerArrowToggle_arrowHeadLength;

    public static final int DrawerArrowToggle_arrowShaftLength =
        Styleables.DrawerArrowToggle_arrowShaftLength;

    public static final int DrawerArrowToggle_barLength = Styleables.DrawerArrowToggle_barLength;

    public static final int DrawerArrowToggle_color = Styleables.DrawerArrowToggle_color;

    public static final int DrawerArrowToggle_drawableSize = Styleables.DrawerArrowToggle_drawableSize;

    public static final int DrawerArrowToggle_gapBetweenBars =
        Styleables.DrawerArrowToggle_gapBetweenBars;

    public static final int DrawerArrowToggle_spinBars = Styleables.DrawerArrowToggle_spinBars;

    public static final int DrawerArrowToggle_thickness = Styleables.DrawerArrowToggle_thickness;

    public static final int[] FontFamily = Styleables.FontFamily;

    public static final int FontFamily_fontProviderAuthority =
        Styleables.FontFamily_fontProviderAuthority;

    public static final int FontFamily_fontProviderCerts = Styleables.FontFamily_fontProviderCerts;

    public static final int FontFamily_fontProviderFetchStrategy =
        Styleables.FontFamily_fontProviderFetchStrategy;

    public static final int FontFamily_fontProviderFetchTimeout =
        Styleables.FontFamily_fontProviderFetchTimeout;

    public static final int FontFamily_fontProviderPackage =
        Styleables.FontFamily_fontProviderPackage;

    public static final int FontFamily_fontProviderQuery = Styleables.FontFamily_fontProviderQuery;

    public static final int[] FontFamilyFont = Styleables.FontFamilyFont;

    public static final int FontFamilyFont_android_font = Styleables.FontFamilyFont_android_font;

    public static final int FontFamilyFont_android_fontStyle =
        Styleables.FontFamilyFont_android_fontStyle;

    public static final int FontFamilyFont_android_fontWeight =
        Styleables.FontFamilyFont_android_fontWeight;

    public static final int FontFamilyFont_font = Styleables.FontFamilyFont_font;

    public static final int FontFamilyFont_fontStyle = Styleables.FontFamilyFont_fontStyle;

    public static final int FontFamilyFont_fontWeight = Styleables.FontFamilyFont_fontWeight;

    public static final int[] LinearLayoutCompat = Styleables.LinearLayoutCompat;

    public static final int LinearLayoutCompat_android_baselineAligned =
        Styleables.LinearLayoutCompat_android_baselineAligned;

    public static final int LinearLayoutCompat_android_baselineAlignedChildIndex =
        Styleables.LinearLayoutCompat_android_baselineAlignedChildIndex;

    public static final int LinearLayoutCompat_android_gravity =
        Styleables.LinearLayoutCompat_android_gravity;

    public static final int LinearLayoutCompat_android_orientation =
        Styleables.LinearLayoutCompat_android_orientation;

    public static final int LinearLayoutCompat_android_weightSum =
        Styleables.LinearLayoutCompat_android_weightSum;

    public static final int LinearLayoutCompat_divider = Styleables.LinearLayoutCompat_divider;

    public static final int LinearLayoutCompat_dividerPadding =
        Styleables.LinearLayoutCompat_dividerPadding;

    public static final int LinearLayoutCompat_measureWithLargestChild =
        Styleables.LinearLayoutCompat_measureWithLargestChild;

    public static final int LinearLayoutCompat_showDividers =
        Styleables.LinearLayoutCompat_showDividers;

    public static final int[] LinearLayoutCompat_Layout = Styleables.LinearLayoutCompat_Layout;

    public static final int LinearLayoutCompat_Layout_android_layout_gravity =
        Styleables.LinearLayoutCompat_Layout_android_layout_gravity;

    public static final int LinearLayoutCompat_Layout_android_layout_height =
        Styleables.LinearLayoutCompat_Layout_android_layout_height;

    public static final int LinearLayoutCompat_Layout_android_layout_weight =
        Styleables.LinearLayoutCompat_Layout_android_layout_weight;

    public static final int LinearLayoutCompat_Layout_android_layout_width =
        Styleables.LinearLayoutCompat_Layout_android_layout_width;

    public static final int[] ListPopupWindow = Styleables.ListPopupWindow;

    public static final int ListPopupWindow_android_dropDownHorizontalOffset =
        Styleables.ListPopupWindow_android_dropDownHorizontalOffset;

    public static final int ListPopupWindow_android_dropDownVerticalOffset =
        Styleables.ListPopupWindow_android_dropDownVerticalOffset;

    public static final int[] MenuGroup = Styleables.MenuGroup;

    public static final int MenuGroup_android_checkableBehavior =
        Styleables.MenuGroup_android_checkableBehavior;

    public static final int MenuGroup_android_enabled = Styleables.MenuGroup_android_enabled;

    public static final int MenuGroup_android_id = Styleables.MenuGroup_android_id;

    public static final int MenuGroup_android_menuCategory = Styleables.MenuGroup_android_menuCategory;

    public static final int MenuGroup_android_orderInCategory =
        Styleables.MenuGroup_android_orderInCategory;

    public static final int MenuGroup_android_visible = Styleables.MenuGroup_android_visible;

    public static final int[] MenuItem = Styleables.MenuItem;

    public static final int MenuItem_actionLayout = Styleables.MenuItem_actionLayout;

    public static final int MenuItem_actionProviderClass = Styleables.MenuItem_actionProviderClass;

    public static final int MenuItem_actionViewClass = Styleables.MenuItem_actionViewClass;

    public static final int MenuItem_alphabeticModifiers = Styleables.MenuItem_alphabeticModifiers;

    public static final int MenuItem_android_alphabeticShortcut =
        Styleables.MenuItem_android_alphabeticShortcut;

    public static final int MenuItem_android_checkable = Styleables.MenuItem_android_checkable;

    public static final int MenuItem_android_checked = Styleables.MenuItem_android_checked;

    public static final int MenuItem_android_enabled = Styleables.MenuItem_android_enabled;

    public static final int MenuItem_android_icon = Styleables.MenuItem_android_icon;

    public static final int MenuItem_android_id = Styleables.MenuItem_android_id;

    public static final int MenuItem_android_menuCategory = Styleables.MenuItem_android_menuCategory;

    public static final int MenuItem_android_numericShortcut =
        Styleables.MenuItem_android_numericShortcut;

    public static final int MenuItem_android_onClick = Styleables.MenuItem_android_onClick;

    public static final int MenuItem_android_orderInCategory =
        Styleables.MenuItem_android_orderInCategory;

    public static final int MenuItem_android_title = Styleables.MenuItem_android_title;

    public static final int MenuItem_android_titleCondensed =
        Styleables.MenuItem_android_titleCondensed;

    public static final int MenuItem_android_visible = Styleables.MenuItem_android_visible;

    public static final int MenuItem_contentDescription = Styleables.MenuItem_contentDescription;

    public static final int MenuItem_iconTint = Styleables.MenuItem_iconTint;

    public static final int MenuItem_iconTintMode = Styleables.MenuItem_iconTintMode;

    public static final int MenuItem_numericModifiers = Styleables.MenuItem_numericModifiers;

    public static final int MenuItem_showAsAction = Styleables.MenuItem_showAsAction;

    public static final int MenuItem_tooltipText = Styleables.MenuItem_tooltipText;

    public static final int[] MenuView = Styleables.MenuView;

    public static final int MenuView_android_headerBackground =
        Styleables.MenuView_android_headerBackground;

    public static final int MenuView_android_horizontalDivider =
        Styleables.MenuView_android_horizontalDivider;

    public static final int MenuView_android_itemBackground = Styleables.MenuView_android_itemBackground;

    public static final int MenuView_android_itemIconDisabledAlpha =
        Styleables.MenuView_android_itemIconDisabledAlpha;

    public static final int MenuView_android_itemTextAppearance =
        Styleables.MenuView_android_itemTextAppearance;

    public static final int MenuView_android_verticalDivider =
        Styleables.MenuView_android_verticalDivider;

    public static final int MenuView_android_windowAnimationStyle =
        Styleables.MenuView_android_windowAnimationStyle;

    public static final int MenuView_preserveIconSpacing = Styleables.MenuView_preserveIconSpacing;

    public static final int MenuView_subMenuArrow = Styleables.MenuView_subMenuArrow;

    public static final int[] PopupWindow = Styleables.PopupWindow;

    public static final int PopupWindow_android_popupAnimationStyle =
        Styleables.PopupWindow_android_popupAnimationStyle;

    public static final int PopupWindow_android_popupBackground =
        Styleables.PopupWindow_android_popupBackground;

    public static final int PopupWindow_overlapAnchor = Styleables.PopupWindow_overlapAnchor;

    public static final int[] PopupWindowBackgroundState = Styleables.PopupWindowBackgroundState;

    public static final int PopupWindowBackgroundState_state_above_anchor =
        Styleables.PopupWindowBackgroundState_state_above_anchor;

    public static final int[] RecycleListView = Styleables.RecycleListView;

    public static final int RecycleListView_paddingBottomNoButtons =
        Styleables.RecycleListView_paddingBottomNoButtons;

    public static final int RecycleListView_paddingTopNoTitle =
        Styleables.RecycleListView_paddingTopNoTitle;

    public static final int[] SearchView = Styleables.SearchView;

    public static final int SearchView_android_focusable = Styleables.SearchView_android_focusable;

    public static final int SearchView_android_imeOptions = Styleables.SearchView_android_imeOptions;

    public static final int SearchView_android_inputType = Styleables.SearchView_android_inputType;

    public static final int SearchView_android_maxWidth = Styleables.SearchView_android_maxWidth;

    public static final int SearchView_closeIcon = Styleables.SearchView_closeIcon;

    public static final int SearchView_commitIcon = Styleables.SearchView_commitIcon;

    public static final int SearchView_defaultQueryHint = Styleables.SearchView_defaultQueryHint;

    public static final int SearchView_goIcon = Styleables.SearchView_goIcon;

    public static final int SearchView_iconifiedByDefault = Styleables.SearchView_iconifiedByDefault;

    public static final int SearchView_layout = Styleables.SearchView_layout;

    public static final int SearchView_queryBackground = Styleables.SearchView_queryBackground;

    public static final int SearchView_queryHint = Styleables.SearchView_queryHint;

    public static final int SearchView_searchHintIcon = Styleables.SearchView_searchHintIcon;

    public static final int SearchView_searchIcon = Styleables.SearchView_searchIcon;

    public static final int SearchView_submitBackground = Styleables.SearchView_submitBackground;

    public static final int SearchView_suggestionRowLayout = Styleables.SearchView_suggestionRowLayout;

    public static final int SearchView_voiceIcon = Styleables.SearchView_voiceIcon;

    public static final int[] Spinner = Styleables.Spinner;

    public static final int Spinner_android_dropDownWidth = Styleables.Spinner_android_dropDownWidth;

    public static final int Spinner_android_entries = Styleables.Spinner_android_entries;

    public static final int Spinner_android_popupBackground = Styleables.Spinner_android_popupBackground;

    public static final int Spinner_android_prompt = Styleables.Spinner_android_prompt;

    public static final int Spinner_popupTheme = Styleables.Spinner_popupTheme;

    public static final int[] SwitchCompat = Styleables.SwitchCompat;

    public static final int SwitchCompat_android_textOff = Styleables.SwitchCompat_android_textOff;

    public static final int SwitchCompat_android_textOn = Styleables.SwitchCompat_android_textOn;

    public static final int SwitchCompat_android_thumb = Styleables.SwitchCompat_android_thumb;

    public static final int SwitchCompat_showText = Styleables.SwitchCompat_showText;

    public static final int SwitchCompat_splitTrack = Styleables.SwitchCompat_splitTrack;

    public static final int SwitchCompat_switchMinWidth = Styleables.SwitchCompat_switchMinWidth;

    public static final int SwitchCompat_switchPadding = Styleables.SwitchCompat_switchPadding;

    public static final int SwitchCompat_switchTextAppearance =
        Styleables.SwitchCompat_switchTextAppearance;

    public static final int SwitchCompat_thumbTextPadding = Styleables.SwitchCompat_thumbTextPadding;

    public static final int SwitchCompat_thumbTint = Styleables.SwitchCompat_thumbTint;

    public static final int SwitchCompat_thumbTintMode = Styleables.SwitchCompat_thumbTintMode;

    public static final int SwitchCompat_track = Styleables.SwitchCompat_track;

    public static final int SwitchCompat_trackTint = Styleables.SwitchCompat_trackTint;

    public static final int SwitchCompat_trackTintMode = Styleables.SwitchCompat_trackTintMode;

    public static final int[] TextAppearance = Styleables.TextAppearance;

    public static final int TextAppearance_android_fontFamily =
        Styleables.TextAppearance_android_fontFamily;

    public static final int TextAppearance_android_shadowColor =
        Styleables.TextAppearance_android_shadowColor;

    public static final int TextAppearance_android_shadowDx = Styleables.TextAppearance_android_shadowDx;

    public static final int TextAppearance_android_shadowDy = Styleables.TextAppearance_android_shadowDy;

    public static final int TextAppearance_android_shadowRadius =
        Styleables.TextAppearance_android_shadowRadius;

    public static final int TextAppearance_android_textColor =
        Styleables.TextAppearance_android_textColor;

    public static final int TextAppearance_android_textColorHint =
        Styleables.TextAppearance_android_textColorHint;

    public static final int TextAppearance_android_textColorLink =
        Styleables.TextAppearance_android_textColorLink;

    public static final int TextAppearance_android_textSize = Styleables.TextAppearance_android_textSize;

    public static final int TextAppearance_android_textStyle =
        Styleables.TextAppearance_android_textStyle;

    public static final int TextAppearance_android_typeface = Styleables.TextAppearance_android_typeface;

    public static final int TextAppearance_fontFamily = Styleables.TextAppearance_fontFamily;

    public static final int TextAppearance_textAllCaps = Styleables.TextAppearance_textAllCaps;

    public static final int[] Toolbar = Styleables.Toolbar;

    public static final int Toolbar_android_gravity = Styleables.Toolbar_android_gravity;

    public static final int Toolbar_android_minHeight = Styleables.Toolbar_android_minHeight;

    public static final int Toolbar_buttonGravity = Styleables.Toolbar_buttonGravity;

    public static final int Toolbar_collapseContentDescription =
        Styleables.Toolbar_collapseContentDescription;

    public static final int Toolbar_collapseIcon = Styleables.Toolbar_collapseIcon;

    public static final int Toolbar_contentInsetEnd = Styleables.Toolbar_contentInsetEnd;

    public static final int Toolbar_contentInsetEndWithActions =
        Styleables.Toolbar_contentInsetEndWithActions;

    public static final int Toolbar_contentInsetLeft = Styleables.Toolbar_contentInsetLeft;

    public static final int Toolbar_contentInsetRight = Styleables.Toolbar_contentInsetRight;

    public static final int Toolbar_contentInsetStart = Styleables.Toolbar_contentInsetStart;

    public static final int Toolbar_contentInsetStartWithNavigation =
        Styleables.Toolbar_contentInsetStartWithNavigation;

    public static final int Toolbar_logo = Styleables.Toolbar_logo;

    public static final int Toolbar_logoDescription = Styleables.Toolbar_logoDescription;

    public static final int Toolbar_maxButtonHeight = Styleables.Toolbar_maxButtonHeight;

    public static final int Toolbar_navigationContentDescription =
        Styleables.Toolbar_navigationContentDescription;

    public static final int Toolbar_navigationIcon = Styleables.Toolbar_navigationIcon;

    public static final int Toolbar_popupTheme = Styleables.Toolbar_popupTheme;

    public static final int Toolbar_subtitle = Styleables.Toolbar_subtitle;

    public static final int Toolbar_subtitleTextAppearance = Styleables.Toolbar_subtitleTextAppearance;

    public static final int Toolbar_subtitleTextColor = Styleables.Toolbar_subtitleTextColor;

    public static final int Toolbar_title = Styleables.Toolbar_title;

    public static final int Toolbar_titleMargin = Styleables.Toolbar_titleMargin;

    public static final int Toolbar_titleMarginBottom = Styleables.Toolbar_titleMarginBottom;

    public static final int Toolbar_titleMarginEnd = Styleables.Toolbar_titleMarginEnd;

    public static final int Toolbar_titleMarginStart = Styleables.Toolbar_titleMarginStart;

    public static final int Toolbar_titleMarginTop = Styleables.Toolbar_titleMarginTop;

    public static final int Toolbar_titleMargins = Styleables.Toolbar_titleMargins;

    public static final int Toolbar_titleTextAppearance = Styleables.Toolbar_titleTextAppearance;

    public static final int Toolbar_titleTextColor = Styleables.Toolbar_titleTextColor;

    public static final int[] View = Styleables.View;

    public static final int View_android_focusable = Styleables.View_android_focusable;

    public static final int View_android_theme = Styleables.View_android_theme;

    public static final int View_paddingEnd = Styleables.View_paddingEnd;

    public static final int View_paddingStart = Styleables.View_paddingStart;

    public static final int View_theme = Styleables.View_theme;

    public static final int[] ViewBackgroundHelper = Styleables.ViewBackgroundHelper;

    public static final int ViewBackgroundHelper_android_background =
        Styleables.ViewBackgroundHelper_android_background;

    public static final int ViewBackgroundHelper_backgroundTint =
        Styleables.ViewBackgroundHelper_backgroundTint;

    public static final int ViewBackgroundHelper_backgroundTintMode =
        Styleables.ViewBackgroundHelper_backgroundTintMode;

    public static final int[] ViewStubCompat = Styleables.ViewStubCompat;

    public static final int ViewStubCompat_android_id = Styleables.ViewStubCompat_android_id;

    public static final int ViewStubCompat_android_inflatedId =
        Styleables.ViewStubCompat_android_inflatedId;

    public static final int ViewStubCompat_android_layout = Styleables.ViewStubCompat_android_layout;
  }

  public static final class style {

    public static final int AlertDialog_AppCompat = Styles.AlertDialog_AppCompat;

    public static final int AlertDialog_AppCompat_Light = Styles.AlertDialog_AppCompat_Light;

    public static final int Animation_AppCompat_Dialog = Styles.Animation_AppCompat_Dialog;

    public static final int Animation_AppCompat_DropDownUp = Styles.Animation_AppCompat_DropDownUp;

    public static final int Animation_AppCompat_Tooltip = Styles.Animation_AppCompat_Tooltip;

    public static final int Base_AlertDialog_AppCompat = Styles.Base_AlertDialog_AppCompat;

    public static final int Base_AlertDialog_AppCompat_Light = Styles.Base_AlertDialog_AppCompat_Light;

    public static final int Base_Animation_AppCompat_Dialog = Styles.Base_Animation_AppCompat_Dialog;

    public static final int Base_Animation_AppCompat_DropDownUp =
        Styles.Base_Animation_AppCompat_DropDownUp;

    public static final int Base_Animation_AppCompat_Tooltip = Styles.Base_Animation_AppCompat_Tooltip;

    public static final int Base_DialogWindowTitle_AppCompat = Styles.Base_DialogWindowTitle_AppCompat;

    public static final int Base_DialogWindowTitleBackground_AppCompat =
        Styles.Base_DialogWindowTitleBackground_AppCompat;

    public static final int Base_TextAppearance_AppCompat = Styles.Base_TextAppearance_AppCompat;

    public static final int Base_TextAppearance_AppCompat_Body1 =
        Styles.Base_TextAppearance_AppCompat_Body1;

    public static final int Base_TextAppearance_AppCompat_Body2 =
        Styles.Base_TextAppearance_AppCompat_Body2;

    public static final int Base_TextAppearance_AppCompat_Button =
        Styles.Base_TextAppearance_AppCompat_Button;

    public static final int Base_TextAppearance_AppCompat_Caption =
        Styles.Base_TextAppearance_AppCompat_Caption;

    public static final int Base_TextAppearance_AppCompat_Display1 =
        Styles.Base_TextAppearance_AppCompat_Display1;

    public static final int Base_TextAppearance_AppCompat_Display2 =
        Styles.Base_TextAppearance_AppCompat_Display2;

    public static final int Base_TextAppearance_AppCompat_Display3 =
        Styles.Base_TextAppearance_AppCompat_Display3;

    public static final int Base_TextAppearance_AppCompat_Display4 =
        Styles.Base_TextAppearance_AppCompat_Display4;

    public static final int Base_TextAppearance_AppCompat_Headline =
        Styles.Base_TextAppearance_AppCompat_Headline;

    public static final int Base_TextAppearance_AppCompat_Inverse =
        Styles.Base_TextAppearance_AppCompat_Inverse;

    public static final int Base_TextAppearance_AppCompat_Large =
        Styles.Base_TextAppearance_AppCompat_Large;

    public static final int Base_TextAppearance_AppCompat_Large_Inverse =
        Styles.Base_TextAppearance_AppCompat_Large_Inverse;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large =
        Styles.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small =
        Styles.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;

    public static final int Base_TextAppearance_AppCompat_Medium =
        Styles.Base_TextAppearance_AppCompat_Medium;

    public static final int Base_TextAppearance_AppCompat_Medium_Inverse =
        Styles.Base_TextAppearance_AppCompat_Medium_Inverse;

    public static final int Base_TextAppearance_AppCompat_Menu =
        Styles.Base_TextAppearance_AppCompat_Menu;

    public static final int Base_TextAppearance_AppCompat_SearchResult =
        Styles.Base_TextAppearance_AppCompat_SearchResult;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle =
        Styles.Base_TextAppearance_AppCompat_SearchResult_Subtitle;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Title =
        Styles.Base_TextAppearance_AppCompat_SearchResult_Title;

    public static final int Base_TextAppearance_AppCompat_Small =
        Styles.Base_TextAppearance_AppCompat_Small;

    public static final int Base_TextAppearance_AppCompat_Small_Inverse =
        Styles.Base_TextAppearance_AppCompat_Small_Inverse;

    public static final int Base_TextAppearance_AppCompat_Subhead =
        Styles.Base_TextAppearance_AppCompat_Subhead;

    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse =
        Styles.Base_TextAppearance_AppCompat_Subhead_Inverse;

    public static final int Base_TextAppearance_AppCompat_Title =
        Styles.Base_TextAppearance_AppCompat_Title;

    public static final int Base_TextAppearance_AppCompat_Title_Inverse =
        Styles.Base_TextAppearance_AppCompat_Title_Inverse;

    public static final int Base_TextAppearance_AppCompat_Tooltip =
        Styles.Base_TextAppearance_AppCompat_Tooltip;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu =
        Styles.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle =
        Styles.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse =
        Styles.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title =
        Styles.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse =
        Styles.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle =
        Styles.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title =
        Styles.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;

    public static final int Base_TextAppearance_AppCompat_Widget_Button =
        Styles.Base_TextAppearance_AppCompat_Widget_Button;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored =
        Styles.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored =
        Styles.Base_TextAppearance_AppCompat_Widget_Button_Colored;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse =
        Styles.Base_TextAppearance_AppCompat_Widget_Button_Inverse;

    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem =
        Styles.Base_TextAppearance_AppCompat_Widget_DropDownItem;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header =
        Styles.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large =
        Styles.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small =
        Styles.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;

    public static final int Base_TextAppearance_AppCompat_Widget_Switch =
        Styles.Base_TextAppearance_AppCompat_Widget_Switch;

    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem =
        Styles.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;

    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item =
        Styles.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle =
        Styles.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title =
        Styles.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;

    public static final int Base_Theme_AppCompat = Styles.Base_Theme_AppCompat;

    public static final int Base_Theme_AppCompat_CompactMenu = Styles.Base_Theme_AppCompat_CompactMenu;

    public static final int Base_Theme_AppCompat_Dialog = Styles.Base_Theme_AppCompat_Dialog;

    public static final int Base_Theme_AppCompat_Dialog_Alert = Styles.Base_Theme_AppCompat_Dialog_Alert;

    public static final int Base_Theme_AppCompat_Dialog_FixedSize =
        Styles.Base_Theme_AppCompat_Dialog_FixedSize;

    public static final int Base_Theme_AppCompat_Dialog_MinWidth =
        Styles.Base_Theme_AppCompat_Dialog_MinWidth;

    public static final int Base_Theme_AppCompat_DialogWhenLarge =
        Styles.Base_Theme_AppCompat_DialogWhenLarge;

    public static final int Base_Theme_AppCompat_Light = Styles.Base_Theme_AppCompat_Light;

    public static final int Base_Theme_AppCompat_Light_DarkActionBar =
        Styles.Base_Theme_AppCompat_Light_DarkActionBar;

    public static final int Base_Theme_AppCompat_Light_Dialog = Styles.Base_Theme_AppCompat_Light_Dialog;

    public static final int Base_Theme_AppCompat_Light_Dialog_Alert =
        Styles.Base_Theme_AppCompat_Light_Dialog_Alert;

    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize =
        Styles.Base_Theme_AppCompat_Light_Dialog_FixedSize;

    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth =
        Styles.Base_Theme_AppCompat_Light_Dialog_MinWidth;

    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge =
        Styles.Base_Theme_AppCompat_Light_DialogWhenLarge;

    public static final int Base_ThemeOverlay_AppCompat = Styles.Base_ThemeOverlay_AppCompat;

    public static final int Base_ThemeOverlay_AppCompat_ActionBar =
        Styles.Base_ThemeOverlay_AppCompat_ActionBar;

    public static final int Base_ThemeOverlay_AppCompat_Dark =
        Styles.Base_ThemeOverlay_AppCompat_Dark;

    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar =
        Styles.Base_ThemeOverlay_AppCompat_Dark_ActionBar;

    public static final int Base_ThemeOverlay_AppCompat_Dialog =
        Styles.Base_ThemeOverlay_AppCompat_Dialog;

    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert =
        Styles.Base_ThemeOverlay_AppCompat_Dialog_Alert;

    public static final int Base_ThemeOverlay_AppCompat_Light =
        Styles.Base_ThemeOverlay_AppCompat_Light;

    public static final int Base_V21_Theme_AppCompat = Styles.Base_V21_Theme_AppCompat;

    public static final int Base_V21_Theme_AppCompat_Dialog = Styles.Base_V21_Theme_AppCompat_Dialog;

    public static final int Base_V21_Theme_AppCompat_Light = Styles.Base_V21_Theme_AppCompat_Light;

    public static final int Base_V21_Theme_AppCompat_Light_Dialog =
        Styles.Base_V21_Theme_AppCompat_Light_Dialog;

    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog =
        Styles.Base_V21_ThemeOverlay_AppCompat_Dialog;

    public static final int Base_V22_Theme_AppCompat = Styles.Base_V22_Theme_AppCompat;

    public static final int Base_V22_Theme_AppCompat_Light = Styles.Base_V22_Theme_AppCompat_Light;

    public static final int Base_V23_Theme_AppCompat = Styles.Base_V23_Theme_AppCompat;

    public static final int Base_V23_Theme_AppCompat_Light = Styles.Base_V23_Theme_AppCompat_Light;

    public static final int Base_V26_Theme_AppCompat = Styles.Base_V26_Theme_AppCompat;

    public static final int Base_V26_Theme_AppCompat_Light = Styles.Base_V26_Theme_AppCompat_Light;

    public static final int Base_V26_Widget_AppCompat_Toolbar = Styles.Base_V26_Widget_AppCompat_Toolbar;

    public static final int Base_V7_Theme_AppCompat = Styles.Base_V7_Theme_AppCompat;

    public static final int Base_V7_Theme_AppCompat_Dialog = Styles.Base_V7_Theme_AppCompat_Dialog;

    public static final int Base_V7_Theme_AppCompat_Light = Styles.Base_V7_Theme_AppCompat_Light;

    public static final int Base_V7_Theme_AppCompat_Light_Dialog =
        Styles.Base_V7_Theme_AppCompat_Light_Dialog;

    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog =
        Styles.Base_V7_ThemeOverlay_AppCompat_Dialog;

    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView =
        Styles.Base_V7_Widget_AppCompat_AutoCompleteTextView;

    public static final int Base_V7_Widget_AppCompat_EditText = Styles.Base_V7_Widget_AppCompat_EditText;

    public static final int Base_V7_Widget_AppCompat_Toolbar = Styles.Base_V7_Widget_AppCompat_Toolbar;

    public static final int Base_Widget_AppCompat_ActionBar = Styles.Base_Widget_AppCompat_ActionBar;

    public static final int Base_Widget_AppCompat_ActionBar_Solid =
        Styles.Base_Widget_AppCompat_ActionBar_Solid;

    public static final int Base_Widget_AppCompat_ActionBar_TabBar =
        Styles.Base_Widget_AppCompat_ActionBar_TabBar;

    public static final int Base_Widget_AppCompat_ActionBar_TabText =
        Styles.Base_Widget_AppCompat_ActionBar_TabText;

    public static final int Base_Widget_AppCompat_ActionBar_TabView =
        Styles.Base_Widget_AppCompat_ActionBar_TabView;

    public static final int Base_Widget_AppCompat_ActionButton = Styles.Base_Widget_AppCompat_ActionButton;

    public static final int Base_Widget_AppCompat_ActionButton_CloseMode =
        Styles.Base_Widget_AppCompat_ActionButton_CloseMode;

    public static final int Base_Widget_AppCompat_ActionButton_Overflow =
        Styles.Base_Widget_AppCompat_ActionButton_Overflow;

    public static final int Base_Widget_AppCompat_ActionMode = Styles.Base_Widget_AppCompat_ActionMode;

    public static final int Base_Widget_AppCompat_ActivityChooserView =
        Styles.Base_Widget_AppCompat_ActivityChooserView;

    public static final int Base_Widget_AppCompat_AutoCompleteTextView =
        Styles.Base_Widget_AppCompat_AutoCompleteTextView;

    public static final int Base_Widget_AppCompat_Button = Styles.Base_Widget_AppCompat_Button;

    public static final int Base_Widget_AppCompat_Button_Borderless =
        Styles.Base_Widget_AppCompat_Button_Borderless;

    public static final int Base_Widget_AppCompat_Button_Borderless_Colored =
        Styles.Base_Widget_AppCompat_Button_Borderless_Colored;

    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog =
        Styles.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;

    public static final int Base_Widget_AppCompat_Button_Colored =
        Styles.Base_Widget_AppCompat_Button_Colored;

    public static final int Base_Widget_AppCompat_Button_Small = Styles.Base_Widget_AppCompat_Button_Small;

    public static final int Base_Widget_AppCompat_ButtonBar = Styles.Base_Widget_AppCompat_ButtonBar;

    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog =
        Styles.Base_Widget_AppCompat_ButtonBar_AlertDialog;

    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox =
        Styles.Base_Widget_AppCompat_CompoundButton_CheckBox;

    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton =
        Styles.Base_Widget_AppCompat_CompoundButton_RadioButton;

    public static final int Base_Widget_AppCompat_CompoundButton_Switch =
        Styles.Base_Widget_AppCompat_CompoundButton_Switch;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle =
        Styles.Base_Widget_AppCompat_DrawerArrowToggle;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common =
        Styles.Base_Widget_AppCompat_DrawerArrowToggle_Common;

    public static final int Base_Widget_AppCompat_DropDownItem_Spinner =
        Styles.Base_Widget_AppCompat_DropDownItem_Spinner;

    public static final int Base_Widget_AppCompat_EditText = Styles.Base_Widget_AppCompat_EditText;

    public static final int Base_Widget_AppCompat_ImageButton = Styles.Base_Widget_AppCompat_ImageButton;

    public static final int Base_Widget_AppCompat_Light_ActionBar =
        Styles.Base_Widget_AppCompat_Light_ActionBar;

    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid =
        Styles.Base_Widget_AppCompat_Light_ActionBar_Solid;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar =
        Styles.Base_Widget_AppCompat_Light_ActionBar_TabBar;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText =
        Styles.Base_Widget_AppCompat_Light_ActionBar_TabText;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse =
        Styles.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView =
        Styles.Base_Widget_AppCompat_Light_ActionBar_TabView;

    public static final int Base_Widget_AppCompat_Light_PopupMenu =
        Styles.Base_Widget_AppCompat_Light_PopupMenu;

    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow =
        Styles.Base_Widget_AppCompat_Light_PopupMenu_Overflow;

    public static final int Base_Widget_AppCompat_ListMenuView =
        Styles.Base_Widget_AppCompat_ListMenuView;

    public static final int Base_Widget_AppCompat_ListPopupWindow =
        Styles.Base_Widget_AppCompat_ListPopupWindow;

    public static final int Base_Widget_AppCompat_ListView = Styles.Base_Widget_AppCompat_ListView;

    public static final int Base_Widget_AppCompat_ListView_DropDown =
        Styles.Base_Widget_AppCompat_ListView_DropDown;

    public static final int Base_Widget_AppCompat_ListView_Menu =
        Styles.Base_Widget_AppCompat_ListView_Menu;

    public static final int Base_Widget_AppCompat_PopupMenu = Styles.Base_Widget_AppCompat_PopupMenu;

    public static final int Base_Widget_AppCompat_PopupMenu_Overflow =
        Styles.Base_Widget_AppCompat_PopupMenu_Overflow;

    public static final int Base_Widget_AppCompat_PopupWindow = Styles.Base_Widget_AppCompat_PopupWindow;

    public static final int Base_Widget_AppCompat_ProgressBar = Styles.Base_Widget_AppCompat_ProgressBar;

    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal =
        Styles.Base_Widget_AppCompat_ProgressBar_Horizontal;

    public static final int Base_Widget_AppCompat_RatingBar = Styles.Base_Widget_AppCompat_RatingBar;

    public static final int Base_Widget_AppCompat_RatingBar_Indicator =
        Styles.Base_Widget_AppCompat_RatingBar_Indicator;

    public static final int Base_Widget_AppCompat_RatingBar_Small =
        Styles.Base_Widget_AppCompat_RatingBar_Small;

    public static final int Base_Widget_AppCompat_SearchView = Styles.Base_Widget_AppCompat_SearchView;

    public static final int Base_Widget_AppCompat_SearchView_ActionBar =
        Styles.Base_Widget_AppCompat_SearchView_ActionBar;

    public static final int Base_Widget_AppCompat_SeekBar = Styles.Base_Widget_AppCompat_SeekBar;

    public static final int Base_Widget_AppCompat_SeekBar_Discrete =
        Styles.Base_Widget_AppCompat_SeekBar_Discrete;

    public static final int Base_Widget_AppCompat_Spinner = Styles.Base_Widget_AppCompat_Spinner;

    public static final int Base_Widget_AppCompat_Spinner_Underlined =
        Styles.Base_Widget_AppCompat_Spinner_Underlined;

    public static final int Base_Widget_AppCompat_TextView_SpinnerItem =
        Styles.Base_Widget_AppCompat_TextView_SpinnerItem;

    public static final int Base_Widget_AppCompat_Toolbar = Styles.Base_Widget_AppCompat_Toolbar;

    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation =
        Styles.Base_Widget_AppCompat_Toolbar_Button_Navigation;

    public static final int Platform_AppCompat = Styles.Platform_AppCompat;

    public static final int Platform_AppCompat_Light = Styles.Platform_AppCompat_Light;

    public static final int Platform_ThemeOverlay_AppCompat = Styles.Platform_ThemeOverlay_AppCompat;

    public static final int Platform_ThemeOverlay_AppCompat_Dark =
        Styles.Platform_ThemeOverlay_AppCompat_Dark;

    public static final int Platform_ThemeOverlay_AppCompat_Light =
        Styles.Platform_ThemeOverlay_AppCompat_Light;

    public static final int Platform_V21_AppCompat = Styles.Platform_V21_AppCompat;

    public static final int Platform_V21_AppCompat_Light = Styles.Platform_V21_AppCompat_Light;

    public static final int Platform_V25_AppCompat = Styles.Platform_V25_AppCompat;

    public static final int Platform_V25_AppCompat_Light = Styles.Platform_V25_AppCompat_Light;

    public static final int Platform_Widget_AppCompat_Spinner = Styles.Platform_Widget_AppCompat_Spinner;

    public static final int RtlOverlay_DialogWindowTitle_AppCompat =
        Styles.RtlOverlay_DialogWindowTitle_AppCompat;

    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem =
        Styles.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;

    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon =
        Styles.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem =
        Styles.RtlOverlay_Widget_AppCompat_PopupMenuItem;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup =
        Styles.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text =
        Styles.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown =
        Styles.RtlOverlay_Widget_AppCompat_Search_DropDown;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 =
        Styles.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 =
        Styles.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query =
        Styles.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text =
        Styles.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;

    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon =
        Styles.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;

    public static final int RtlUnderlay_Widget_AppCompat_ActionButton =
        Styles.RtlUnderlay_Widget_AppCompat_ActionButton;

    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow =
        Styles.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow;

    public static final int TextAppearance_AppCompat = Styles.TextAppearance_AppCompat;

    public static final int TextAppearance_AppCompat_Body1 = Styles.TextAppearance_AppCompat_Body1;

    public static final int TextAppearance_AppCompat_Body2 = Styles.TextAppearance_AppCompat_Body2;

    public static final int TextAppearance_AppCompat_Button = Styles.TextAppearance_AppCompat_Button;

    public static final int TextAppearance_AppCompat_Caption = Styles.TextAppearance_AppCompat_Caption;

    public static final int TextAppearance_AppCompat_Display1 = Styles.TextAppearance_AppCompat_Display1;

    public static final int TextAppearance_AppCompat_Display2 = Styles.TextAppearance_AppCompat_Display2;

    public static final int TextAppearance_AppCompat_Display3 = Styles.TextAppearance_AppCompat_Display3;

    public static final int TextAppearance_AppCompat_Display4 = Styles.TextAppearance_AppCompat_Display4;

    public static final int TextAppearance_AppCompat_Headline = Styles.TextAppearance_AppCompat_Headline;

    public static final int TextAppearance_AppCompat_Inverse = Styles.TextAppearance_AppCompat_Inverse;

    public static final int TextAppearance_AppCompat_Large = Styles.TextAppearance_AppCompat_Large;

    public static final int TextAppearance_AppCompat_Large_Inverse =
        Styles.TextAppearance_AppCompat_Large_Inverse;

    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle =
        Styles.TextAppearance_AppCompat_Light_SearchResult_Subtitle;

    public static final int TextAppearance_AppCompat_Light_SearchResult_Title =
        Styles.TextAppearance_AppCompat_Light_SearchResult_Title;

    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large =
        Styles.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;

    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small =
        Styles.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;

    public static final int TextAppearance_AppCompat_Medium = Styles.TextAppearance_AppCompat_Medium;

    public static final int TextAppearance_AppCompat_Medium_Inverse =
        Styles.TextAppearance_AppCompat_Medium_Inverse;

    public static final int TextAppearance_AppCompat_Menu = Styles.TextAppearance_AppCompat_Menu;

    public static final int TextAppearance_AppCompat_SearchResult_Subtitle =
        Styles.TextAppearance_AppCompat_SearchResult_Subtitle;

    public static final int TextAppearance_AppCompat_SearchResult_Title =
        Styles.TextAppearance_AppCompat_SearchResult_Title;

    public static final int TextAppearance_AppCompat_Small = Styles.TextAppearance_AppCompat_Small;

    public static final int TextAppearance_AppCompat_Small_Inverse =
        Styles.TextAppearance_AppCompat_Small_Inverse;

    public static final int TextAppearance_AppCompat_Subhead = Styles.TextAppearance_AppCompat_Subhead;

    public static final int TextAppearance_AppCompat_Subhead_Inverse =
        Styles.TextAppearance_AppCompat_Subhead_Inverse;

    public static final int TextAppearance_AppCompat_Title = Styles.TextAppearance_AppCompat_Title;

    public static final int TextAppearance_AppCompat_Title_Inverse =
        Styles.TextAppearance_AppCompat_Title_Inverse;

    public static final int TextAppearance_AppCompat_Tooltip = Styles.TextAppearance_AppCompat_Tooltip;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu =
        Styles.TextAppearance_AppCompat_Widget_ActionBar_Menu;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle =
        Styles.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse =
        Styles.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title =
        Styles.TextAppearance_AppCompat_Widget_ActionBar_Title;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse =
        Styles.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle =
        Styles.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse =
        Styles.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title =
        Styles.TextAppearance_AppCompat_Widget_ActionMode_Title;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse =
        Styles.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;

    public static final int TextAppearance_AppCompat_Widget_Button =
        Styles.TextAppearance_AppCompat_Widget_Button;

    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored =
        Styles.TextAppearance_AppCompat_Widget_Button_Borderless_Colored;

    public static final int TextAppearance_AppCompat_Widget_Button_Colored =
        Styles.TextAppearance_AppCompat_Widget_Button_Colored;

    public static final int TextAppearance_AppCompat_Widget_Button_Inverse =
        Styles.TextAppearance_AppCompat_Widget_Button_Inverse;

    public static final int TextAppearance_AppCompat_Widget_DropDownItem =
        Styles.TextAppearance_AppCompat_Widget_DropDownItem;

    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header =
        Styles.TextAppearance_AppCompat_Widget_PopupMenu_Header;

    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large =
        Styles.TextAppearance_AppCompat_Widget_PopupMenu_Large;

    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small =
        Styles.TextAppearance_AppCompat_Widget_PopupMenu_Small;

    public static final int TextAppearance_AppCompat_Widget_Switch =
        Styles.TextAppearance_AppCompat_Widget_Switch;

    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem =
        Styles.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;

    public static final int TextAppearance_Compat_Notification = Styles.TextAppearance_Compat_Notification;

    public static final int TextAppearance_Compat_Notification_Info =
        Styles.TextAppearance_Compat_Notification_Info;

    public static final int TextAppearance_Compat_Notification_Info_Media =
        Styles.TextAppearance_Compat_Notification_Info_Media;

    public static final int TextAppearance_Compat_Notification_Line2 =
        Styles.TextAppearance_Compat_Notification_Line2;

    public static final int TextAppearance_Compat_Notification_Line2_Media =
        Styles.TextAppearance_Compat_Notification_Line2_Media;

    public static final int TextAppearance_Compat_Notification_Media =
        Styles.TextAppearance_Compat_Notification_Media;

    public static final int TextAppearance_Compat_Notification_Time =
        Styles.TextAppearance_Compat_Notification_Time;

    public static final int TextAppearance_Compat_Notification_Time_Media =
        Styles.TextAppearance_Compat_Notification_Time_Media;

    public static final int TextAppearance_Compat_Notification_Title =
        Styles.TextAppearance_Compat_Notification_Title;

    public static final int TextAppearance_Compat_Notification_Title_Media =
        Styles.TextAppearance_Compat_Notification_Title_Media;

    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item =
        Styles.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;

    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle =
        Styles.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;

    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title =
        Styles.TextAppearance_Widget_AppCompat_Toolbar_Title;

    public static final int Theme_AppCompat = Styles.Theme_AppCompat;

    public static final int Theme_AppCompat_CompactMenu = Styles.Theme_AppCompat_CompactMenu;

    public static final int Theme_AppCompat_DayNight = Styles.Theme_AppCompat_DayNight;

    public static final int Theme_AppCompat_DayNight_DarkActionBar =
        Styles.Theme_AppCompat_DayNight_DarkActionBar;

    public static final int Theme_AppCompat_DayNight_Dialog = Styles.Theme_AppCompat_DayNight_Dialog;

    public static final int Theme_AppCompat_DayNight_Dialog_Alert =
        Styles.Theme_AppCompat_DayNight_Dialog_Alert;

    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth =
        Styles.Theme_AppCompat_DayNight_Dialog_MinWidth;

    public static final int Theme_AppCompat_DayNight_DialogWhenLarge =
        Styles.Theme_AppCompat_DayNight_DialogWhenLarge;

    public static final int Theme_AppCompat_DayNight_NoActionBar =
        Styles.Theme_AppCompat_DayNight_NoActionBar;

    public static final int Theme_AppCompat_Dialog = Styles.Theme_AppCompat_Dialog;

    public static final int Theme_AppCompat_Dialog_Alert = Styles.Theme_AppCompat_Dialog_Alert;

    public static final int Theme_AppCompat_Dialog_MinWidth = Styles.Theme_AppCompat_Dialog_MinWidth;

    public static final int Theme_AppCompat_DialogWhenLarge = Styles.Theme_AppCompat_DialogWhenLarge;

    public static final int Theme_AppCompat_Light = Styles.Theme_AppCompat_Light;

    public static final int Theme_AppCompat_Light_DarkActionBar =
        Styles.Theme_AppCompat_Light_DarkActionBar;

    public static final int Theme_AppCompat_Light_Dialog = Styles.Theme_AppCompat_Light_Dialog;

    public static final int Theme_AppCompat_Light_Dialog_Alert =
        Styles.Theme_AppCompat_Light_Dialog_Alert;

    public static final int Theme_AppCompat_Light_Dialog_MinWidth =
        Styles.Theme_AppCompat_Light_Dialog_MinWidth;

    public static final int Theme_AppCompat_Light_DialogWhenLarge =
        Styles.Theme_AppCompat_Light_DialogWhenLarge;

    public static final int Theme_AppCompat_Light_NoActionBar =
        Styles.Theme_AppCompat_Light_NoActionBar;

    public static final int Theme_AppCompat_NoActionBar = Styles.Theme_AppCompat_NoActionBar;

    public static final int ThemeOverlay_AppCompat = Styles.ThemeOverlay_AppCompat;

    public static final int ThemeOverlay_AppCompat_ActionBar = Styles.ThemeOverlay_AppCompat_ActionBar;

    public static final int ThemeOverlay_AppCompat_Dark = Styles.ThemeOverlay_AppCompat_Dark;

    public static final int ThemeOverlay_AppCompat_Dark_ActionBar =
        Styles.ThemeOverlay_AppCompat_Dark_ActionBar;

    public static final int ThemeOverlay_AppCompat_Dialog = Styles.ThemeOverlay_AppCompat_Dialog;

    public static final int ThemeOverlay_AppCompat_Dialog_Alert =
        Styles.ThemeOverlay_AppCompat_Dialog_Alert;

    public static final int ThemeOverlay_AppCompat_Light = Styles.ThemeOverlay_AppCompat_Light;

    public static final int Widget_AppCompat_ActionBar = Styles.Widget_AppCompat_ActionBar;

    public static final int Widget_AppCompat_ActionBar_Solid = Styles.Widget_AppCompat_ActionBar_Solid;

    public static final int Widget_AppCompat_ActionBar_TabBar = Styles.Widget_AppCompat_ActionBar_TabBar;

    public static final int Widget_AppCompat_ActionBar_TabText = Styles.Widget_AppCompat_ActionBar_TabText;

    public static final int Widget_AppCompat_ActionBar_TabView = Styles.Widget_AppCompat_ActionBar_TabView;

    public static final int Widget_AppCompat_ActionButton = Styles.Widget_AppCompat_ActionButton;

    public static final int Widget_AppCompat_ActionButton_CloseMode =
        Styles.Widget_AppCompat_ActionButton_CloseMode;

    public static final int Widget_AppCompat_ActionButton_Overflow =
        Styles.Widget_AppCompat_ActionButton_Overflow;

    public static final int Widget_AppCompat_ActionMode = Styles.Widget_AppCompat_ActionMode;

    public static final int Widget_AppCompat_ActivityChooserView =
        Styles.Widget_AppCompat_ActivityChooserView;

    public static final int Widget_AppCompat_AutoCompleteTextView =
        Styles.Widget_AppCompat_AutoCompleteTextView;

    public static final int Widget_AppCompat_Button = Styles.Widget_AppCompat_Button;

    public static final int Widget_AppCompat_Button_Borderless =
        Styles.Widget_AppCompat_Button_Borderless;

    public static final int Widget_AppCompat_Button_Borderless_Colored =
        Styles.Widget_AppCompat_Button_Borderless_Colored;

    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog =
        Styles.Widget_AppCompat_Button_ButtonBar_AlertDialog;

    public static final int Widget_AppCompat_Button_Colored = Styles.Widget_AppCompat_Button_Colored;

    public static final int Widget_AppCompat_Button_Small = Styles.Widget_AppCompat_Button_Small;

    public static final int Widget_AppCompat_ButtonBar = Styles.Widget_AppCompat_ButtonBar;

    public static final int Widget_AppCompat_ButtonBar_AlertDialog =
        Styles.Widget_AppCompat_ButtonBar_AlertDialog;

    public static final int Widget_AppCompat_CompoundButton_CheckBox =
        Styles.Widget_AppCompat_CompoundButton_CheckBox;

    public static final int Widget_AppCompat_CompoundButton_RadioButton =
        Styles.Widget_AppCompat_CompoundButton_RadioButton;

    public static final int Widget_AppCompat_CompoundButton_Switch =
        Styles.Widget_AppCompat_CompoundButton_Switch;

    public static final int Widget_AppCompat_DrawerArrowToggle =
        Styles.Widget_AppCompat_DrawerArrowToggle;

    public static final int Widget_AppCompat_DropDownItem_Spinner =
        Styles.Widget_AppCompat_DropDownItem_Spinner;

    public static final int Widget_AppCompat_EditText = Styles.Widget_AppCompat_EditText;

    public static final int Widget_AppCompat_ImageButton = Styles.Widget_AppCompat_ImageButton;

    public static final int Widget_AppCompat_Light_ActionBar = Styles.Widget_AppCompat_Light_ActionBar;

    public static final int Widget_AppCompat_Light_ActionBar_Solid =
        Styles.Widget_AppCompat_Light_ActionBar_Solid;

    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse =
        Styles.Widget_AppCompat_Light_ActionBar_Solid_Inverse;

    public static final int Widget_AppCompat_Light_ActionBar_TabBar =
        Styles.Widget_AppCompat_Light_ActionBar_TabBar;

    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse =
        Styles.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;

    public static final int Widget_AppCompat_Light_ActionBar_TabText =
        Styles.Widget_AppCompat_Light_ActionBar_TabText;

    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse =
        Styles.Widget_AppCompat_Light_ActionBar_TabText_Inverse;

    public static final int Widget_AppCompat_Light_ActionBar_TabView =
        Styles.Widget_AppCompat_Light_ActionBar_TabView;

    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse =
        Styles.Widget_AppCompat_Light_ActionBar_TabView_Inverse;

    public static final int Widget_AppCompat_Light_ActionButton =
        Styles.Widget_AppCompat_Light_ActionButton;

    public static final int Widget_AppCompat_Light_ActionButton_CloseMode =
        Styles.Widget_AppCompat_Light_ActionButton_CloseMode;

    public static final int Widget_AppCompat_Light_ActionButton_Overflow =
        Styles.Widget_AppCompat_Light_ActionButton_Overflow;

    public static final int Widget_AppCompat_Light_ActionMode_Inverse =
        Styles.Widget_AppCompat_Light_ActionMode_Inverse;

    public static final int Widget_AppCompat_Light_ActivityChooserView =
        Styles.Widget_AppCompat_Light_ActivityChooserView;

    public static final int Widget_AppCompat_Light_AutoCompleteTextView =
        Styles.Widget_AppCompat_Light_AutoCompleteTextView;

    public static final int Widget_AppCompat_Light_DropDownItem_Spinner =
        Styles.Widget_AppCompat_Light_DropDownItem_Spinner;

    public static final int Widget_AppCompat_Light_ListPopupWindow =
        Styles.Widget_AppCompat_Light_ListPopupWindow;

    public static final int Widget_AppCompat_Light_ListView_DropDown =
        Styles.Widget_AppCompat_Light_ListView_DropDown;

    public static final int Widget_AppCompat_Light_PopupMenu = Styles.Widget_AppCompat_Light_PopupMenu;

    public static final int Widget_AppCompat_Light_PopupMenu_Overflow =
        Styles.Widget_AppCompat_Light_PopupMenu_Overflow;

    public static final int Widget_AppCompat_Light_SearchView = Styles.Widget_AppCompat_Light_SearchView;

    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar =
        Styles.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;

    public static final int Widget_AppCompat_ListMenuView = Styles.Widget_AppCompat_ListMenuView;

    public static final int Widget_AppCompat_ListPopupWindow = Styles.Widget_AppCompat_ListPopupWindow;

    public static final int Widget_AppCompat_ListView = Styles.Widget_AppCompat_ListView;

    public static final int Widget_AppCompat_ListView_DropDown = Styles.Widget_AppCompat_ListView_DropDown;

    public static final int Widget_AppCompat_ListView_Menu = Styles.Widget_AppCompat_ListView_Menu;

    public static final int Widget_AppCompat_PopupMenu = Styles.Widget_AppCompat_PopupMenu;

    public static final int Widget_AppCompat_PopupMenu_Overflow =
        Styles.Widget_AppCompat_PopupMenu_Overflow;

    public static final int Widget_AppCompat_PopupWindow = Styles.Widget_AppCompat_PopupWindow;

    public static final int Widget_AppCompat_ProgressBar = Styles.Widget_AppCompat_ProgressBar;

    public static final int Widget_AppCompat_ProgressBar_Horizontal =
        Styles.Widget_AppCompat_ProgressBar_Horizontal;

    public static final int Widget_AppCompat_RatingBar = Styles.Widget_AppCompat_RatingBar;

    public static final int Widget_AppCompat_RatingBar_Indicator =
        Styles.Widget_AppCompat_RatingBar_Indicator;

    public static final int Widget_AppCompat_RatingBar_Small = Styles.Widget_AppCompat_RatingBar_Small;

    public static final int Widget_AppCompat_SearchView = Styles.Widget_AppCompat_SearchView;

    public static final int Widget_AppCompat_SearchView_ActionBar =
        Styles.Widget_AppCompat_SearchView_ActionBar;

    public static final int Widget_AppCompat_SeekBar = Styles.Widget_AppCompat_SeekBar;

    public static final int Widget_AppCompat_SeekBar_Discrete = Styles.Widget_AppCompat_SeekBar_Discrete;

    public static final int Widget_AppCompat_Spinner = Styles.Widget_AppCompat_Spinner;

    public static final int Widget_AppCompat_Spinner_DropDown = Styles.Widget_AppCompat_Spinner_DropDown;

    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar =
        Styles.Widget_AppCompat_Spinner_DropDown_ActionBar;

    public static final int Widget_AppCompat_Spinner_Underlined =
        Styles.Widget_AppCompat_Spinner_Underlined;

    public static final int Widget_AppCompat_TextView_SpinnerItem =
        Styles.Widget_AppCompat_TextView_SpinnerItem;

    public static final int Widget_AppCompat_Toolbar = Styles.Widget_AppCompat_Toolbar;

    public static final int Widget_AppCompat_Toolbar_Button_Navigation =
        Styles.Widget_AppCompat_Toolbar_Button_Navigation;

    public static final int Widget_Compat_NotificationActionContainer =
        Styles.Widget_Compat_NotificationActionContainer;

    public static final int Widget_Compat_NotificationActionText =
        Styles.Widget_Compat_NotificationActionText;

    public static final int Widget_Support_CoordinatorLayout = Styles.Widget_Support_CoordinatorLayout;
  }

  public static final class string {

    public static final int abc_action_bar_home_description = Strings.abc_action_bar_home_description;

    public static final int abc_action_bar_up_description = Strings.abc_action_bar_up_description;

    public static final int abc_action_menu_overflow_description =
        Strings.abc_action_menu_overflow_description;

    public static final int abc_action_mode_done = Strings.abc_action_mode_done;

    public static final int abc_activity_chooser_view_see_all =
        Strings.abc_activity_chooser_view_see_all;

    public static final int abc_activitychooserview_choose_application =
        Strings.abc_activitychooserview_choose_application;

    public static final int abc_capital_off = Strings.abc_capital_off;

    public static final int abc_capital_on = Strings.abc_capital_on;

    public static final int abc_font_family_body_1_material =
        Strings.abc_font_family_body_1_material;

    public static final int abc_font_family_body_2_material =
        Strings.abc_font_family_body_2_material;

    public static final int abc_font_family_button_material =
        Strings.abc_font_family_button_material;

    public static final int abc_font_family_caption_material =
        Strings.abc_font_family_caption_material;

    public static final int abc_font_family_display_1_material =
        Strings.abc_font_family_display_1_material;

    public static final int abc_font_family_display_2_material =
        Strings.abc_font_family_display_2_material;

    public static final int abc_font_family_display_3_material =
        Strings.abc_font_family_display_3_material;

    public static final int abc_font_family_display_4_material =
        Strings.abc_font_family_display_4_material;

    public static final int abc_font_family_headline_material =
        Strings.abc_font_family_headline_material;

    public static final int abc_font_family_menu_material = Strings.abc_font_family_menu_material;

    public static final int abc_font_family_subhead_material = Strings.abc_font_family_subhead_material;

    public static final int abc_font_family_title_material = Strings.abc_font_family_title_material;

    public static final int abc_search_hint = Strings.abc_search_hint;

    public static final int abc_searchview_description_clear = Strings.abc_searchview_description_clear;

    public static final int abc_searchview_description_query = Strings.abc_searchview_description_query;

    public static final int abc_searchview_description_search =
        Strings.abc_searchview_description_search;

    public static final int abc_searchview_description_submit =
        Strings.abc_searchview_description_submit;

    public static final int abc_searchview_description_voice =
        Strings.abc_searchview_description_voice;

    public static final int abc_shareactionprovider_share_with =
        Strings.abc_shareactionprovider_share_with;

    public static final int abc_shareactionprovider_share_with_application =
        Strings.abc_shareactionprovider_share_with_application;

    public static final int abc_toolbar_collapse_description =
        Strings.abc_toolbar_collapse_description;

    public static final int common_google_play_services_unknown_issue =
        Strings.common_google_play_services_unknown_issue;

    public static final int search_menu_title = Strings.search_menu_title;

    public static final int status_bar_notification_info_overflow =
        Strings.status_bar_notification_info_overflow;
  }

  public static final class raw {

    public static final int google_pay_inapp_api_config = Raw.google_pay_inapp_api_config;
  }

  public static final class layout {

    public static final int abc_action_bar_title_item = Layouts.abc_action_bar_title_item;

    public static final int abc_action_bar_up_container = Layouts.abc_action_bar_up_container;

    public static final int abc_action_menu_item_layout = Layouts.abc_action_menu_item_layout;

    public static final int abc_action_menu_layout = Layouts.abc_action_menu_layout;

    public static final int abc_action_mode_bar = Layouts.abc_action_mode_bar;

    public static final int abc_action_mode_close_item_material =
        Layouts.abc_action_mode_close_item_material;

    public static final int abc_activity_chooser_view = Layouts.abc_activity_chooser_view;

    public static final int abc_activity_chooser_view_list_item =
        Layouts.abc_activity_chooser_view_list_item;

    public static final int abc_alert_dialog_button_bar_material =
        Layouts.abc_alert_dialog_button_bar_material;

    public static final int abc_alert_dialog_material = Layouts.abc_alert_dialog_material;

    public static final int abc_alert_dialog_title_material = Layouts.abc_alert_dialog_title_material;

    public static final int abc_dialog_title_material = Layouts.abc_dialog_title_material;

    public static final int abc_expanded_menu_layout = Layouts.abc_expanded_menu_layout;

    public static final int abc_list_menu_item_checkbox = Layouts.abc_list_menu_item_checkbox;

    public static final int abc_list_menu_item_icon = Layouts.abc_list_menu_item_icon;

    public static final int abc_list_menu_item_layout = Layouts.abc_list_menu_item_layout;

    public static final int abc_list_menu_item_radio = Layouts.abc_list_menu_item_radio;

    public static final int abc_popup_menu_header_item_layout =
        Layouts.abc_popup_menu_header_item_layout;

    public static final int abc_popup_menu_item_layout = Layouts.abc_popup_menu_item_layout;

    public static final int abc_screen_content_include = Layouts.abc_screen_content_include;

    public static final int abc_screen_simple = Layouts.abc_screen_simple;

    public static final int abc_screen_simple_overlay_action_mode =
        Layouts.abc_screen_simple_overlay_action_mode;

    public static final int abc_screen_toolbar = Layouts.abc_screen_toolbar;

    public static final int abc_search_dropdown_item_icons_2line =
        Layouts.abc_search_dropdown_item_icons_2line;

    public static final int abc_search_view = Layouts.abc_search_view;

    public static final int abc_select_dialog_material = Layouts.abc_select_dialog_material;

    public static final int abc_tooltip = Layouts.abc_tooltip;

    public static final int notification_action = Layouts.notification_action;

    public static final int notification_action_tombstone = Layouts.notification_action_tombstone;

    public static final int notification_media_action = Layouts.notification_media_action;

    public static final int notification_media_cancel_action =
        Layouts.notification_media_cancel_action;

    public static final int notification_template_big_media =
        Layouts.notification_template_big_media;

    public static final int notification_template_big_media_custom =
        Layouts.notification_template_big_media_custom;

    public static final int notification_template_big_media_narrow =
        Layouts.notification_template_big_media_narrow;

    public static final int notification_template_big_media_narrow_custom =
        Layouts.notification_template_big_media_narrow_custom;

    public static final int notification_template_custom_big =
        Layouts.notification_template_custom_big;

    public static final int notification_template_icon_group =
        Layouts.notification_template_icon_group;

    public static final int notification_template_lines_media =
        Layouts.notification_template_lines_media;

    public static final int notification_template_media = Layouts.notification_template_media;

    public static final int notification_template_media_custom =
        Layouts.notification_template_media_custom;

    public static final int notification_template_part_chronometer =
        Layouts.notification_template_part_chronometer;

    public static final int notification_template_part_time = Layouts.notification_template_part_time;

    public static final int select_dialog_item_material = Layouts.select_dialog_item_material;

    public static final int select_dialog_multichoice_material =
        Layouts.select_dialog_multichoice_material;

    public static final int select_dialog_singlechoice_material =
        Layouts.select_dialog_singlechoice_material;

    public static final int support_simple_spinner_dropdown_item =
        Layouts.support_simple_spinner_dropdown_item;
  }

  public static final class integer {

    public static final int abc_config_activityDefaultDur = Integers.abc_config_activityDefaultDur;

    public static final int abc_config_activityShortDur = Integers.abc_config_activityShortDur;

    public static final int cancel_button_image_alpha = Integers.cancel_button_image_alpha;

    public static final int config_tooltipAnimTime = Integers.config_tooltipAnimTime;

    public static final int google_play_services_version = Integers.google_play_services_version;

    public static final int status_bar_notification_info_maxnum = Integers.status_bar_notification_info_maxnum;
  }

  public static final class id {

    public static final int action0 = Ids.action0;

    public static final int action_bar = Ids.action_bar;

    public static final int action_bar_activity_content = Ids.action_bar_activity_content;

    public static final int action_bar_container = Ids.action_bar_container;

    public static final int action_bar_root = Ids.action_bar_root;

    public static final int action_bar_spinner = Ids.action_bar_spinner;

    public static final int action_bar_subtitle = Ids.action_bar_subtitle;

    public static final int action_bar_title = Ids.action_bar_title;

    public static final int action_container = Ids.action_container;

    public static final int action_context_bar = Ids.action_context_bar;

    public static final int action_divider = Ids.action_divider;

    public static final int action_image = Ids.action_image;

    public static final int action_menu_divider = Ids.action_menu_divider;

    public static final int action_menu_presenter = Ids.action_menu_presenter;

    public static final int action_mode_bar = Ids.action_mode_bar;

    public static final int action_mode_bar_stub = Ids.action_mode_bar_stub;

    public static final int action_mode_close_button = Ids.action_mode_close_button;

    public static final int action_text = Ids.action_text;

    public static final int actions = Ids.actions;

    public static final int activity_chooser_view_content = Ids.activity_chooser_view_content;

    public static final int add = Ids.add;

    public static final int alertTitle = Ids.alertTitle;

    public static final int async = Ids.async;

    public static final int blocking = Ids.blocking;

    public static final int bottom = Ids.bottom;

    public static final int buttonPanel = Ids.buttonPanel;

    public static final int cancel_action = Ids.cancel_action;

    public static final int checkbox = Ids.checkbox;

    public static final int chronometer = Ids.chronometer;

    public static final int contentPanel = Ids.contentPanel;

    public static final int custom = Ids.custom;

    public static final int customPanel = Ids.customPanel;

    public static final int decor_content_parent = Ids.decor_content_parent;

    public static final int default_activity_button = Ids.default_activity_button;

    public static final int edit_query = Ids.edit_query;

    public static final int end = Ids.end;

    public static final int end_padder = Ids.end_padder;

    public static final int expand_activities_button = Ids.expand_activities_button;

    public static final int expanded_menu = Ids.expanded_menu;

    public static final int forever = Ids.forever;

    public static final int home = Ids.home;

    public static final int icon = Ids.icon;

    public static final int icon_group = Ids.icon_group;

    public static final int image = Ids.image;

    public static final int info = Ids.info;

    public static final int italic = Ids.italic;

    public static final int left = Ids.left;

    public static final int line1 = Ids.line1;

    public static final int line3 = Ids.line3;

    public static final int listMode = Ids.listMode;

    public static final int list_item = Ids.list_item;

    public static final int media_actions = Ids.media_actions;

    public static final int message = Ids.message;

    public static final int multiply = Ids.multiply;

    public static final int none = Ids.none;

    public static final int normal = Ids.normal;

    public static final int notification_background = Ids.notification_background;

    public static final int notification_main_column = Ids.notification_main_column;

    public static final int notification_main_column_container =
        Ids.notification_main_column_container;

    public static final int parentPanel = Ids.parentPanel;

    public static final int progress_circular = Ids.progress_circular;

    public static final int progress_horizontal = Ids.progress_horizontal;

    public static final int radio = Ids.radio;

    public static final int right = Ids.right;

    public static final int right_icon = Ids.right_icon;

    public static final int right_side = Ids.right_side;

    public static final int screen = Ids.screen;

    public static final int scrollIndicatorDown = Ids.scrollIndicatorDown;

    public static final int scrollIndicatorUp = Ids.scrollIndicatorUp;

    public static final int scrollView = Ids.scrollView;

    public static final int search_badge = Ids.search_badge;

    public static final int search_bar = Ids.search_bar;

    public static final int search_button = Ids.search_button;

    public static final int search_close_btn = Ids.search_close_btn;

    public static final int search_edit_frame = Ids.search_edit_frame;

    public static final int search_go_btn = Ids.search_go_btn;

    public static final int search_mag_icon = Ids.search_mag_icon;

    public static final int search_plate = Ids.search_plate;

    public static final int search_src_text = Ids.search_src_text;

    public static final int search_voice_btn = Ids.search_voice_btn;

    public static final int select_dialog_listview = Ids.select_dialog_listview;

    public static final int shortcut = Ids.shortcut;

    public static final int spacer = Ids.spacer;

    public static final int split_action_bar = Ids.split_action_bar;

    public static final int src_atop = Ids.src_atop;

    public static final int src_in = Ids.src_in;

    public static final int src_over = Ids.src_over;

    public static final int start = Ids.start;

    public static final int status_bar_latest_event_content =
        Ids.status_bar_latest_event_content;

    public static final int submenuarrow = Ids.submenuarrow;

    public static final int submit_area = Ids.submit_area;

    public static final int tabMode = Ids.tabMode;

    public static final int tag_transition_group = Ids.tag_transition_group;

    public static final int text = Ids.text;

    public static final int text2 = Ids.text2;

    public static final int textSpacerNoButtons = Ids.textSpacerNoButtons;

    public static final int textSpacerNoTitle = Ids.textSpacerNoTitle;

    public static final int time = Ids.time;

    public static final int title = Ids.title;

    public static final int titleDividerNoCustom = Ids.titleDividerNoCustom;

    public static final int title_template = Ids.title_template;

    public static final int top = Ids.top;

    public static final int topPanel = Ids.topPanel;

    public static final int uniform = Ids.uniform;

    public static final int up = Ids.up;

    public static final int wrap_content = Ids.wrap_content;
  }

  public static final class drawable {

    public static final int abc_ab_share_pack_mtrl_alpha = Drawables.abc_ab_share_pack_mtrl_alpha;

    public static final int abc_action_bar_item_background_material = Drawables.abc_action_bar_item_background_material;

    public static final int abc_btn_borderless_material = Drawables.abc_btn_borderless_material;

    public static final int abc_btn_check_material = Drawables.abc_btn_check_material;

    public static final int abc_btn_check_to_on_mtrl_000 = Drawables.abc_btn_check_to_on_mtrl_000;

    public static final int abc_btn_check_to_on_mtrl_015 = Drawables.abc_btn_check_to_on_mtrl_015;

    public static final int abc_btn_colored_material = Drawables.abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape = Drawables.abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material = Drawables.abc_btn_radio_material;

    public static final int abc_btn_radio_to_on_mtrl_000 = Drawables.abc_btn_radio_to_on_mtrl_000;

    public static final int abc_btn_radio_to_on_mtrl_015 = Drawables.abc_btn_radio_to_on_mtrl_015;

    public static final int abc_btn_switch_to_on_mtrl_00001 = Drawables.abc_btn_switch_to_on_mtrl_00001;

    public static final int abc_btn_switch_to_on_mtrl_00012 = Drawables.abc_btn_switch_to_on_mtrl_00012;

    public static final int abc_cab_background_internal_bg = Drawables.abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material = Drawables.abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha = Drawables.abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material = Drawables.abc_control_background_material;

    public static final int abc_dialog_material_background = Drawables.abc_dialog_material_background;

    public static final int abc_edit_text_material = Drawables.abc_edit_text_material;

    public static final int abc_ic_ab_back_material = Drawables.abc_ic_ab_back_material;

    public static final int abc_ic_arrow_drop_right_black_24dp = Drawables.abc_ic_arrow_drop_right_black_24dp;

    public static final int abc_ic_clear_material = Drawables.abc_ic_clear_material;

    public static final int abc_ic_commit_search_api_mtrl_alpha = Drawables.abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = Drawables.abc_ic_go_search_api_material;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = Drawables.abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha = Drawables.abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = Drawables.abc_ic_menu_overflow_material;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = Drawables.abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha = Drawables.abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha = Drawables.abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material = Drawables.abc_ic_search_api_material;

    public static final int abc_ic_star_black_16dp = Drawables.abc_ic_star_black_16dp;

    public static final int abc_ic_star_black_36dp = Drawables.abc_ic_star_black_36dp;

    public static final int abc_ic_star_black_48dp = Drawables.abc_ic_star_black_48dp;

    public static final int abc_ic_star_half_black_16dp = Drawables.abc_ic_star_half_black_16dp;

    public static final int abc_ic_star_half_black_36dp = Drawables.abc_ic_star_half_black_36dp;

    public static final int abc_ic_star_half_black_48dp = Drawables.abc_ic_star_half_black_48dp;

    public static final int abc_ic_voice_search_api_material = Drawables.abc_ic_voice_search_api_material;

    public static final int abc_item_background_holo_dark = Drawables.abc_item_background_holo_dark;

    public static final int abc_item_background_holo_light = Drawables.abc_item_background_holo_light;

    public static final int abc_list_divider_mtrl_alpha = Drawables.abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = Drawables.abc_list_focused_holo;

    public static final int abc_list_longpressed_holo = Drawables.abc_list_longpressed_holo;

    public static final int abc_list_pressed_holo_dark = Drawables.abc_list_pressed_holo_dark;

    public static final int abc_list_pressed_holo_light = Drawables.abc_list_pressed_holo_light;

    public static final int abc_list_selector_background_transition_holo_dark = Drawables.abc_list_selector_background_transition_holo_dark;

    public static final int abc_list_selector_background_transition_holo_light = Drawables.abc_list_selector_background_transition_holo_light;

    public static final int abc_list_selector_disabled_holo_dark = Drawables.abc_list_selector_disabled_holo_dark;

    public static final int abc_list_selector_disabled_holo_light = Drawables.abc_list_selector_disabled_holo_light;

    public static final int abc_list_selector_holo_dark = Drawables.abc_list_selector_holo_dark;

    public static final int abc_list_selector_holo_light = Drawables.abc_list_selector_holo_light;

    public static final int abc_menu_hardkey_panel_mtrl_mult = Drawables.abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult = Drawables.abc_popup_background_mtrl_mult;

    public static final int abc_ratingbar_indicator_material = Drawables.abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material = Drawables.abc_ratingbar_material;

    public static final int abc_ratingbar_small_material = Drawables.abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha = Drawables.abc_scrubber_control_off_mtrl_alpha;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = Drawables.abc_scrubber_control_to_pressed_mtrl_000;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = Drawables.abc_scrubber_control_to_pressed_mtrl_005;

    public static final int abc_scrubber_primary_mtrl_alpha = Drawables.abc_scrubber_primary_mtrl_alpha;

    public static final int abc_scrubber_track_mtrl_alpha = Drawables.abc_scrubber_track_mtrl_alpha;

    public static final int abc_seekbar_thumb_material = Drawables.abc_seekbar_thumb_material;

    public static final int abc_seekbar_tick_mark_material = Drawables.abc_seekbar_tick_mark_material;

    public static final int abc_seekbar_track_material = Drawables.abc_seekbar_track_material;

    public static final int abc_spinner_mtrl_am_alpha = Drawables.abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material = Drawables.abc_spinner_textfield_background_material;

    public static final int abc_switch_thumb_material = Drawables.abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha = Drawables.abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material = Drawables.abc_tab_indicator_material;

    public static final int abc_tab_indicator_mtrl_alpha = Drawables.abc_tab_indicator_mtrl_alpha;

    public static final int abc_text_cursor_material = Drawables.abc_text_cursor_material;

    public static final int abc_text_select_handle_left_mtrl_dark = Drawables.abc_text_select_handle_left_mtrl_dark;

    public static final int abc_text_select_handle_left_mtrl_light = Drawables.abc_text_select_handle_left_mtrl_light;

    public static final int abc_text_select_handle_middle_mtrl_dark = Drawables.abc_text_select_handle_middle_mtrl_dark;

    public static final int abc_text_select_handle_middle_mtrl_light = Drawables.abc_text_select_handle_middle_mtrl_light;

    public static final int abc_text_select_handle_right_mtrl_dark = Drawables.abc_text_select_handle_right_mtrl_dark;

    public static final int abc_text_select_handle_right_mtrl_light = Drawables.abc_text_select_handle_right_mtrl_light;

    public static final int abc_textfield_activated_mtrl_alpha = Drawables.abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha = Drawables.abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha = Drawables.abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha = Drawables.abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material = Drawables.abc_textfield_search_material;

    public static final int abc_vector_test = Drawables.abc_vector_test;

    public static final int notification_action_background = Drawables.notification_action_background;

    public static final int notification_bg = Drawables.notification_bg;

    public static final int notification_bg_low = Drawables.notification_bg_low;

    public static final int notification_bg_low_normal = Drawables.notification_bg_low_normal;

    public static final int notification_bg_low_pressed = Drawables.notification_bg_low_pressed;

    public static final int notification_bg_normal = Drawables.notification_bg_normal;

    public static final int notification_bg_normal_pressed = Drawables.notification_bg_normal_pressed;

    public static final int notification_icon_background = Drawables.notification_icon_background;

    public static final int notification_template_icon_bg = Drawables.notification_template_icon_bg;

    public static final int notification_template_icon_low_bg = Drawables.notification_template_icon_low_bg;

    public static final int notification_tile_bg = Drawables.notification_tile_bg;

    public static final int notify_panel_notification_icon_bg = Drawables.notify_panel_notification_icon_bg;

    public static final int tooltip_frame_dark = Drawables.tooltip_frame_dark;

    public static final int tooltip_frame_light = Drawables.tooltip_frame_light;
  }

  public static final class dimen {

    public static final int abc_action_bar_content_inset_material =
        Dimens.abc_action_bar_content_inset_material;

    public static final int abc_action_bar_content_inset_with_nav =
        Dimens.abc_action_bar_content_inset_with_nav;

    public static final int abc_action_bar_default_height_material =
        Dimens.abc_action_bar_default_height_material;

    public static final int abc_action_bar_default_padding_end_material =
        Dimens.abc_action_bar_default_padding_end_material;

    public static final int abc_action_bar_default_padding_start_material =
        Dimens.abc_action_bar_default_padding_start_material;

    public static final int abc_action_bar_elevation_material =
        Dimens.abc_action_bar_elevation_material;

    public static final int abc_action_bar_icon_vertical_padding_material =
        Dimens.abc_action_bar_icon_vertical_padding_material;

    public static final int abc_action_bar_overflow_padding_end_material =
        Dimens.abc_action_bar_overflow_padding_end_material;

    public static final int abc_action_bar_overflow_padding_start_material =
        Dimens.abc_action_bar_overflow_padding_start_material;

    public static final int abc_action_bar_stacked_max_height =
        Dimens.abc_action_bar_stacked_max_height;

    public static final int abc_action_bar_stacked_tab_max_width =
        Dimens.abc_action_bar_stacked_tab_max_width;

    public static final int abc_action_bar_subtitle_bottom_margin_material =
        Dimens.abc_action_bar_subtitle_bottom_margin_material;

    public static final int abc_action_bar_subtitle_top_margin_material =
        Dimens.abc_action_bar_subtitle_top_margin_material;

    public static final int abc_action_button_min_height_material =
        Dimens.abc_action_button_min_height_material;

    public static final int abc_action_button_min_width_material =
        Dimens.abc_action_button_min_width_material;

    public static final int abc_action_button_min_width_overflow_material =
        Dimens.abc_action_button_min_width_overflow_material;

    public static final int abc_alert_dialog_button_bar_height =
        Dimens.abc_alert_dialog_button_bar_height;

    public static final int abc_alert_dialog_button_dimen = Dimens.abc_alert_dialog_button_dimen;

    public static final int abc_button_inset_horizontal_material =
        Dimens.abc_button_inset_horizontal_material;

    public static final int abc_button_inset_vertical_material =
        Dimens.abc_button_inset_vertical_material;

    public static final int abc_button_padding_horizontal_material =
        Dimens.abc_button_padding_horizontal_material;

    public static final int abc_button_padding_vertical_material =
        Dimens.abc_button_padding_vertical_material;

    public static final int abc_cascading_menus_min_smallest_width =
        Dimens.abc_cascading_menus_min_smallest_width;

    public static final int abc_config_prefDialogWidth = Dimens.abc_config_prefDialogWidth;

    public static final int abc_control_corner_material = Dimens.abc_control_corner_material;

    public static final int abc_control_inset_material = Dimens.abc_control_inset_material;

    public static final int abc_control_padding_material = Dimens.abc_control_padding_material;

    public static final int abc_dialog_fixed_height_major = Dimens.abc_dialog_fixed_height_major;

    public static final int abc_dialog_fixed_height_minor = Dimens.abc_dialog_fixed_height_minor;

    public static final int abc_dialog_fixed_width_major = Dimens.abc_dialog_fixed_width_major;

    public static final int abc_dialog_fixed_width_minor = Dimens.abc_dialog_fixed_width_minor;

    public static final int abc_dialog_list_padding_bottom_no_buttons =
        Dimens.abc_dialog_list_padding_bottom_no_buttons;

    public static final int abc_dialog_list_padding_top_no_title =
        Dimens.abc_dialog_list_padding_top_no_title;

    public static final int abc_dialog_min_width_major = Dimens.abc_dialog_min_width_major;

    public static final int abc_dialog_min_width_minor = Dimens.abc_dialog_min_width_minor;

    public static final int abc_dialog_padding_material = Dimens.abc_dialog_padding_material;

    public static final int abc_dialog_padding_top_material = Dimens.abc_dialog_padding_top_material;

    public static final int abc_dialog_title_divider_material =
        Dimens.abc_dialog_title_divider_material;

    public static final int abc_disabled_alpha_material_dark = Dimens.abc_disabled_alpha_material_dark;

    public static final int abc_disabled_alpha_material_light =
        Dimens.abc_disabled_alpha_material_light;

    public static final int abc_dropdownitem_icon_width = Dimens.abc_dropdownitem_icon_width;

    public static final int abc_dropdownitem_text_padding_left =
        Dimens.abc_dropdownitem_text_padding_left;

    public static final int abc_dropdownitem_text_padding_right =
        Dimens.abc_dropdownitem_text_padding_right;

    public static final int abc_edit_text_inset_bottom_material =
        Dimens.abc_edit_text_inset_bottom_material;

    public static final int abc_edit_text_inset_horizontal_material =
        Dimens.abc_edit_text_inset_horizontal_material;

    public static final int abc_edit_text_inset_top_material =
        Dimens.abc_edit_text_inset_top_material;

    public static final int abc_floating_window_z = Dimens.abc_floating_window_z;

    public static final int abc_list_item_padding_horizontal_material =
        Dimens.abc_list_item_padding_horizontal_material;

    public static final int abc_panel_menu_list_width = Dimens.abc_panel_menu_list_width;

    public static final int abc_progress_bar_height_material =
        Dimens.abc_progress_bar_height_material;

    public static final int abc_search_view_preferred_height =
        Dimens.abc_search_view_preferred_height;

    public static final int abc_search_view_preferred_width = Dimens.abc_search_view_preferred_width;

    public static final int abc_seekbar_track_background_height_material =
        Dimens.abc_seekbar_track_background_height_material;

    public static final int abc_seekbar_track_progress_height_material =
        Dimens.abc_seekbar_track_progress_height_material;

    public static final int abc_select_dialog_padding_start_material =
        Dimens.abc_select_dialog_padding_start_material;

    public static final int abc_switch_padding = Dimens.abc_switch_padding;

    public static final int abc_text_size_body_1_material = Dimens.abc_text_size_body_1_material;

    public static final int abc_text_size_body_2_material = Dimens.abc_text_size_body_2_material;

    public static final int abc_text_size_button_material = Dimens.abc_text_size_button_material;

    public static final int abc_text_size_caption_material = Dimens.abc_text_size_caption_material;

    public static final int abc_text_size_display_1_material =
        Dimens.abc_text_size_display_1_material;

    public static final int abc_text_size_display_2_material =
        Dimens.abc_text_size_display_2_material;

    public static final int abc_text_size_display_3_material =
        Dimens.abc_text_size_display_3_material;

    public static final int abc_text_size_display_4_material =
        Dimens.abc_text_size_display_4_material;

    public static final int abc_text_size_headline_material = Dimens.abc_text_size_headline_material;

    public static final int abc_text_size_large_material = Dimens.abc_text_size_large_material;

    public static final int abc_text_size_medium_material = Dimens.abc_text_size_medium_material;

    public static final int abc_text_size_menu_header_material =
        Dimens.abc_text_size_menu_header_material;

    public static final int abc_text_size_menu_material = Dimens.abc_text_size_menu_material;

    public static final int abc_text_size_small_material = Dimens.abc_text_size_small_material;

    public static final int abc_text_size_subhead_material = Dimens.abc_text_size_subhead_material;

    public static final int abc_text_size_subtitle_material_toolbar =
        Dimens.abc_text_size_subtitle_material_toolbar;

    public static final int abc_text_size_title_material = Dimens.abc_text_size_title_material;

    public static final int abc_text_size_title_material_toolbar =
        Dimens.abc_text_size_title_material_toolbar;

    public static final int compat_button_inset_horizontal_material =
        Dimens.compat_button_inset_horizontal_material;

    public static final int compat_button_inset_vertical_material =
        Dimens.compat_button_inset_vertical_material;

    public static final int compat_button_padding_horizontal_material =
        Dimens.compat_button_padding_horizontal_material;

    public static final int compat_button_padding_vertical_material =
        Dimens.compat_button_padding_vertical_material;

    public static final int compat_control_corner_material = Dimens.compat_control_corner_material;

    public static final int disabled_alpha_material_dark = Dimens.disabled_alpha_material_dark;

    public static final int disabled_alpha_material_light = Dimens.disabled_alpha_material_light;

    public static final int highlight_alpha_material_colored = Dimens.highlight_alpha_material_colored;

    public static final int highlight_alpha_material_dark = Dimens.highlight_alpha_material_dark;

    public static final int highlight_alpha_material_light = Dimens.highlight_alpha_material_light;

    public static final int hint_alpha_material_dark = Dimens.hint_alpha_material_dark;

    public static final int hint_alpha_material_light = Dimens.hint_alpha_material_light;

    public static final int hint_pressed_alpha_material_dark =
        Dimens.hint_pressed_alpha_material_dark;

    public static final int hint_pressed_alpha_material_light =
        Dimens.hint_pressed_alpha_material_light;

    public static final int notification_action_icon_size = Dimens.notification_action_icon_size;

    public static final int notification_action_text_size = Dimens.notification_action_text_size;

    public static final int notification_big_circle_margin = Dimens.notification_big_circle_margin;

    public static final int notification_content_margin_start =
        Dimens.notification_content_margin_start;

    public static final int notification_large_icon_height = Dimens.notification_large_icon_height;

    public static final int notification_large_icon_width = Dimens.notification_large_icon_width;

    public static final int notification_main_column_padding_top =
        Dimens.notification_main_column_padding_top;

    public static final int notification_media_narrow_margin = Dimens.notification_media_narrow_margin;

    public static final int notification_right_icon_size = Dimens.notification_right_icon_size;

    public static final int notification_right_side_padding_top =
        Dimens.notification_right_side_padding_top;

    public static final int notification_small_icon_background_padding =
        Dimens.notification_small_icon_background_padding;

    public static final int notification_small_icon_size_as_large =
        Dimens.notification_small_icon_size_as_large;

    public static final int notification_subtext_size = Dimens.notification_subtext_size;

    public static final int notification_top_pad = Dimens.notification_top_pad;

    public static final int notification_top_pad_large_text = Dimens.notification_top_pad_large_text;

    public static final int tooltip_corner_radius = Dimens.tooltip_corner_radius;

    public static final int tooltip_horizontal_padding = Dimens.tooltip_horizontal_padding;

    public static final int tooltip_margin = Dimens.tooltip_margin;

    public static final int tooltip_precise_anchor_extra_offset =
        Dimens.tooltip_precise_anchor_extra_offset;

    public static final int tooltip_precise_anchor_threshold =
        Dimens.tooltip_precise_anchor_threshold;

    public static final int tooltip_vertical_padding = Dimens.tooltip_vertical_padding;

    public static final int tooltip_y_offset_non_touch = Dimens.tooltip_y_offset_non_touch;

    public static final int tooltip_y_offset_touch = Dimens.tooltip_y_offset_touch;
  }

  public static final class color {

    public static final int abc_background_cache_hint_selector_material_dark =
        Colors.abc_background_cache_hint_selector_material_dark;

    public static final int abc_background_cache_hint_selector_material_light =
        Colors.abc_background_cache_hint_selector_material_light;

    public static final int abc_btn_colored_borderless_text_material =
        Colors.abc_btn_colored_borderless_text_material;

    public static final int abc_btn_colored_text_material =
        Colors.abc_btn_colored_text_material;

    public static final int abc_color_highlight_material = Colors.abc_color_highlight_material;

    public static final int abc_hint_foreground_material_dark =
        Colors.abc_hint_foreground_material_dark;

    public static final int abc_hint_foreground_material_light =
        Colors.abc_hint_foreground_material_light;

    public static final int abc_input_method_navigation_guard =
        Colors.abc_input_method_navigation_guard;

    public static final int abc_primary_text_disable_only_material_dark =
        Colors.abc_primary_text_disable_only_material_dark;

    public static final int abc_primary_text_disable_only_material_light =
        Colors.abc_primary_text_disable_only_material_light;

    public static final int abc_primary_text_material_dark =
        Colors.abc_primary_text_material_dark;

    public static final int abc_primary_text_material_light =
        Colors.abc_primary_text_material_light;

    public static final int abc_search_url_text = Colors.abc_search_url_text;

    public static final int abc_search_url_text_normal = Colors.abc_search_url_text_normal;

    public static final int abc_search_url_text_pressed = Colors.abc_search_url_text_pressed;

    public static final int abc_search_url_text_selected = Colors.abc_search_url_text_selected;

    public static final int abc_secondary_text_material_dark =
        Colors.abc_secondary_text_material_dark;

    public static final int abc_secondary_text_material_light =
        Colors.abc_secondary_text_material_light;

    public static final int abc_tint_btn_checkable = Colors.abc_tint_btn_checkable;

    public static final int abc_tint_default = Colors.abc_tint_default;

    public static final int abc_tint_edittext = Colors.abc_tint_edittext;

    public static final int abc_tint_seek_thumb = Colors.abc_tint_seek_thumb;

    public static final int abc_tint_spinner = Colors.abc_tint_spinner;

    public static final int abc_tint_switch_track = Colors.abc_tint_switch_track;

    public static final int accent_material_dark = Colors.accent_material_dark;

    public static final int accent_material_light = Colors.accent_material_light;

    public static final int background_floating_material_dark =
        Colors.background_floating_material_dark;

    public static final int background_floating_material_light =
        Colors.background_floating_material_light;

    public static final int background_material_dark = Colors.background_material_dark;

    public static final int background_material_light = Colors.background_material_light;

    public static final int bright_foreground_disabled_material_dark =
        Colors.bright_foreground_disabled_material_dark;

    public static final int bright_foreground_disabled_material_light =
        Colors.bright_foreground_disabled_material_light;

    public static final int bright_foreground_inverse_material_dark =
        Colors.bright_foreground_inverse_material_dark;

    public static final int bright_foreground_inverse_material_light =
        Colors.bright_foreground_inverse_material_light;

    public static final int bright_foreground_material_dark = Colors.bright_foreground_material_dark;

    public static final int bright_foreground_material_light =
        Colors.bright_foreground_material_light;

    public static final int button_material_dark = Colors.button_material_dark;

    public static final int button_material_light = Colors.button_material_light;

    public static final int dim_foreground_disabled_material_dark =
        Colors.dim_foreground_disabled_material_dark;

    public static final int dim_foreground_disabled_material_light =
        Colors.dim_foreground_disabled_material_light;

    public static final int dim_foreground_material_dark = Colors.dim_foreground_material_dark;

    public static final int dim_foreground_material_light = Colors.dim_foreground_material_light;

    public static final int foreground_material_dark = Colors.foreground_material_dark;

    public static final int foreground_material_light = Colors.foreground_material_light;

    public static final int highlighted_text_material_dark = Colors.highlighted_text_material_dark;

    public static final int highlighted_text_material_light =
        Colors.highlighted_text_material_light;

    public static final int material_blue_grey_800 = Colors.material_blue_grey_800;

    public static final int material_blue_grey_900 = Colors.material_blue_grey_900;

    public static final int material_blue_grey_950 = Colors.material_blue_grey_950;

    public static final int material_deep_teal_200 = Colors.material_deep_teal_200;

    public static final int material_deep_teal_500 = Colors.material_deep_teal_500;

    public static final int material_grey_100 = Colors.material_grey_100;

    public static final int material_grey_300 = Colors.material_grey_300;

    public static final int material_grey_50 = Colors.material_grey_50;

    public static final int material_grey_600 = Colors.material_grey_600;

    public static final int material_grey_800 = Colors.material_grey_800;

    public static final int material_grey_850 = Colors.material_grey_850;

    public static final int material_grey_900 = Colors.material_grey_900;

    public static final int notification_action_color_filter = Colors.notification_action_color_filter;

    public static final int notification_icon_bg_color = Colors.notification_icon_bg_color;

    public static final int notification_material_background_media_default_color = Colors.notification_material_background_media_default_color;

    public static final int primary_dark_material_dark = Colors.primary_dark_material_dark;

    public static final int primary_dark_material_light = Colors.primary_dark_material_light;

    public static final int primary_material_dark = Colors.primary_material_dark;

    public static final int primary_material_light = Colors.primary_material_light;

    public static final int primary_text_default_material_dark =
        Colors.primary_text_default_material_dark;

    public static final int primary_text_default_material_light =
        Colors.primary_text_default_material_light;

    public static final int primary_text_disabled_material_dark =
        Colors.primary_text_disabled_material_dark;

    public static final int primary_text_disabled_material_light =
        Colors.primary_text_disabled_material_light;

    public static final int ripple_material_dark = Colors.ripple_material_dark;

    public static final int ripple_material_light = Colors.ripple_material_light;

    public static final int secondary_text_default_material_dark =
        Colors.secondary_text_default_material_dark;

    public static final int secondary_text_default_material_light =
        Colors.secondary_text_default_material_light;

    public static final int secondary_text_disabled_material_dark =
        Colors.secondary_text_disabled_material_dark;

    public static final int secondary_text_disabled_material_light =
        Colors.secondary_text_disabled_material_light;

    public static final int switch_thumb_disabled_material_dark =
        Colors.switch_thumb_disabled_material_dark;

    public static final int switch_thumb_disabled_material_light =
        Colors.switch_thumb_disabled_material_light;

    public static final int switch_thumb_material_dark = Colors.switch_thumb_material_dark;

    public static final int switch_thumb_material_light = Colors.switch_thumb_material_light;

    public static final int switch_thumb_normal_material_dark = Colors.switch_thumb_normal_material_dark;

    public static final int switch_thumb_normal_material_light = Colors.switch_thumb_normal_material_light;

    public static final int tooltip_background_dark = Colors.tooltip_background_dark;

    public static final int tooltip_background_light = Colors.tooltip_background_light;
  }

  public static final class bool {

    public static final int abc_action_bar_embed_tabs = Bools.abc_action_bar_embed_tabs;

    public static final int abc_allow_stacked_button_bar = Bools.abc_allow_stacked_button_bar;

    public static final int abc_config_actionMenuItemAllCaps = Bools.abc_config_actionMenuItemAllCaps;
  }

  public static final class attr {

    public static final int actionBarDivider = Attrs.actionBarDivider;

    public static final int actionBarItemBackground = Attrs.actionBarItemBackground;

    public static final int actionBarPopupTheme = Attrs.actionBarPopupTheme;

    public static final int actionBarSize = Attrs.actionBarSize;

    public static final int actionBarSplitStyle = Attrs.actionBarSplitStyle;

    public static final int actionBarStyle = Attrs.actionBarStyle;

    public static final int actionBarTabBarStyle = Attrs.actionBarTabBarStyle;

    public static final int actionBarTabStyle = Attrs.actionBarTabStyle;

    public static final int actionBarTabTextStyle = Attrs.actionBarTabTextStyle;

    public static final int actionBarTheme = Attrs.actionBarTheme;

    public static final int actionBarWidgetTheme = Attrs.actionBarWidgetTheme;

    public static final int actionButtonStyle = Attrs.actionButtonStyle;

    public static final int actionDropDownStyle = Attrs.actionDropDownStyle;

    public static final int actionLayout = Attrs.actionLayout;

    public static final int actionMenuTextAppearance = Attrs.actionMenuTextAppearance;

    public static final int actionMenuTextColor = Attrs.actionMenuTextColor;

    public static final int actionModeBackground = Attrs.actionModeBackground;

    public static final int actionModeCloseButtonStyle = Attrs.actionModeCloseButtonStyle;

    public static final int actionModeCloseDrawable = Attrs.actionModeCloseDrawable;

    public static final int actionModeCopyDrawable = Attrs.actionModeCopyDrawable;

    public static final int actionModeCutDrawable = Attrs.actionModeCutDrawable;

    public static final int actionModeFindDrawable = Attrs.actionModeFindDrawable;

    public static final int actionModePasteDrawable = Attrs.actionModePasteDrawable;

    public static final int actionModePopupWindowStyle = Attrs.actionModePopupWindowStyle;

    public static final int actionModeSelectAllDrawable = Attrs.actionModeSelectAllDrawable;

    public static final int actionModeShareDrawable = Attrs.actionModeShareDrawable;

    public static final int actionModeSplitBackground = Attrs.actionModeSplitBackground;

    public static final int actionModeStyle = Attrs.actionModeStyle;

    public static final int actionModeWebSearchDrawable = Attrs.actionModeWebSearchDrawable;

    public static final int actionOverflowButtonStyle = Attrs.actionOverflowButtonStyle;

    public static final int actionOverflowMenuStyle = Attrs.actionOverflowMenuStyle;

    public static final int actionProviderClass = Attrs.actionProviderClass;

    public static final int actionViewClass = Attrs.actionViewClass;

    public static final int activityChooserViewStyle = Attrs.activityChooserViewStyle;

    public static final int alertDialogButtonGroupStyle = Attrs.alertDialogButtonGroupStyle;

    public static final int alertDialogCenterButtons = Attrs.alertDialogCenterButtons;

    public static final int alertDialogStyle = Attrs.alertDialogStyle;

    public static final int alertDialogTheme = Attrs.alertDialogTheme;

    public static final int allowStacking = Attrs.allowStacking;

    public static final int alpha = Attrs.alpha;

    public static final int alphabeticModifiers = Attrs.alphabeticModifiers;

    public static final int arrowHeadLength = Attrs.arrowHeadLength;

    public static final int arrowShaftLength = Attrs.arrowShaftLength;

    public static final int autoCompleteTextViewStyle = Attrs.autoCompleteTextViewStyle;

    public static final int autoSizeMaxTextSize = Attrs.autoSizeMaxTextSize;

    public static final int autoSizeMinTextSize = Attrs.autoSizeMinTextSize;

    public static final int autoSizePresetSizes = Attrs.autoSizePresetSizes;

    public static final int autoSizeStepGranularity = Attrs.autoSizeStepGranularity;

    public static final int autoSizeTextType = Attrs.autoSizeTextType;

    public static final int background = Attrs.background;

    public static final int backgroundSplit = Attrs.backgroundSplit;

    public static final int backgroundStacked = Attrs.backgroundStacked;

    public static final int backgroundTint = Attrs.backgroundTint;

    public static final int backgroundTintMode = Attrs.backgroundTintMode;

    public static final int barLength = Attrs.barLength;

    public static final int borderlessButtonStyle = Attrs.borderlessButtonStyle;

    public static final int buttonBarButtonStyle = Attrs.buttonBarButtonStyle;

    public static final int buttonBarNegativeButtonStyle = Attrs.buttonBarNegativeButtonStyle;

    public static final int buttonBarNeutralButtonStyle = Attrs.buttonBarNeutralButtonStyle;

    public static final int buttonBarPositiveButtonStyle = Attrs.buttonBarPositiveButtonStyle;

    public static final int buttonBarStyle = Attrs.buttonBarStyle;

    public static final int buttonGravity = Attrs.buttonGravity;

    public static final int buttonIconDimen = Attrs.buttonIconDimen;

    public static final int buttonPanelSideLayout = Attrs.buttonPanelSideLayout;

    public static final int buttonStyle = Attrs.buttonStyle;

    public static final int buttonStyleSmall = Attrs.buttonStyleSmall;

    public static final int buttonTint = Attrs.buttonTint;

    public static final int buttonTintMode = Attrs.buttonTintMode;

    public static final int checkboxStyle = Attrs.checkboxStyle;

    public static final int checkedTextViewStyle = Attrs.checkedTextViewStyle;

    public static final int closeIcon = Attrs.closeIcon;

    public static final int closeItemLayout = Attrs.closeItemLayout;

    public static final int collapseContentDescription = Attrs.collapseContentDescription;

    public static final int collapseIcon = Attrs.collapseIcon;

    public static final int color = Attrs.color;

    public static final int colorAccent = Attrs.colorAccent;

    public static final int colorBackgroundFloating = Attrs.colorBackgroundFloating;

    public static final int colorButtonNormal = Attrs.colorButtonNormal;

    public static final int colorControlActivated = Attrs.colorControlActivated;

    public static final int colorControlHighlight = Attrs.colorControlHighlight;

    public static final int colorControlNormal = Attrs.colorControlNormal;

    public static final int colorError = Attrs.colorError;

    public static final int colorPrimary = Attrs.colorPrimary;

    public static final int colorPrimaryDark = Attrs.colorPrimaryDark;

    public static final int colorSwitchThumbNormal = Attrs.colorSwitchThumbNormal;

    public static final int commitIcon = Attrs.commitIcon;

    public static final int contentDescription = Attrs.contentDescription;

    public static final int contentInsetEnd = Attrs.contentInsetEnd;

    public static final int contentInsetEndWithActions = Attrs.contentInsetEndWithActions;

    public static final int contentInsetLeft = Attrs.contentInsetLeft;

    public static final int contentInsetRight = Attrs.contentInsetRight;

    public static final int contentInsetStart = Attrs.contentInsetStart;

    public static final int contentInsetStartWithNavigation = Attrs.contentInsetStartWithNavigation;

    public static final int controlBackground = Attrs.controlBackground;

    public static final int coordinatorLayoutStyle = Attrs.coordinatorLayoutStyle;

    public static final int customNavigationLayout = Attrs.customNavigationLayout;

    public static final int defaultQueryHint = Attrs.defaultQueryHint;

    public static final int dialogPreferredPadding = Attrs.dialogPreferredPadding;

    public static final int dialogTheme = Attrs.dialogTheme;

    public static final int displayOptions = Attrs.displayOptions;

    public static final int divider = Attrs.divider;

    public static final int dividerHorizontal = Attrs.dividerHorizontal;

    public static final int dividerPadding = Attrs.dividerPadding;

    public static final int dividerVertical = Attrs.dividerVertical;

    public static final int drawableSize = Attrs.drawableSize;

    public static final int drawerArrowStyle = Attrs.drawerArrowStyle;

    public static final int dropDownListViewStyle = Attrs.dropDownListViewStyle;

    public static final int dropdownListPreferredItemHeight = Attrs.dropdownListPreferredItemHeight;

    public static final int editTextBackground = Attrs.editTextBackground;

    public static final int editTextColor = Attrs.editTextColor;

    public static final int editTextStyle = Attrs.editTextStyle;

    public static final int elevation = Attrs.elevation;

    public static final int expandActivityOverflowButtonDrawable = Attrs.expandActivityOverflowButtonDrawable;

    public static final int font = Attrs.font;

    public static final int fontFamily = Attrs.fontFamily;

    public static final int fontProviderAuthority = Attrs.fontProviderAuthority;

    public static final int fontProviderCerts = Attrs.fontProviderCerts;

    public static final int fontProviderFetchStrategy = Attrs.fontProviderFetchStrategy;

    public static final int fontProviderFetchTimeout = Attrs.fontProviderFetchTimeout;

    public static final int fontProviderPackage = Attrs.fontProviderPackage;

    public static final int fontProviderQuery = Attrs.fontProviderQuery;

    public static final int fontStyle = Attrs.fontStyle;

    public static final int fontWeight = Attrs.fontWeight;

    public static final int gapBetweenBars = Attrs.gapBetweenBars;

    public static final int goIcon = Attrs.goIcon;

    public static final int height = Attrs.height;

    public static final int hideOnContentScroll = Attrs.hideOnContentScroll;

    public static final int homeAsUpIndicator = Attrs.homeAsUpIndicator;

    public static final int homeLayout = Attrs.homeLayout;

    public static final int icon = Attrs.icon;

    public static final int iconTint = Attrs.iconTint;

    public static final int iconTintMode = Attrs.iconTintMode;

    public static final int iconifiedByDefault = Attrs.iconifiedByDefault;

    public static final int imageButtonStyle = Attrs.imageButtonStyle;

    public static final int indeterminateProgressStyle = Attrs.indeterminateProgressStyle;

    public static final int initialActivityCount = Attrs.initialActivityCount;

    public static final int isLightTheme = Attrs.isLightTheme;

    public static final int itemPadding = Attrs.itemPadding;

    public static final int keylines = Attrs.keylines;

    public static final int layout = Attrs.layout;

    public static final int layout_anchor = Attrs.layout_anchor;

    public static final int layout_anchorGravity = Attrs.layout_anchorGravity;

    public static final int layout_behavior = Attrs.layout_behavior;

    public static final int layout_dodgeInsetEdges = Attrs.layout_dodgeInsetEdges;

    public static final int layout_insetEdge = Attrs.layout_insetEdge;

    public static final int layout_keyline = Attrs.layout_keyline;

    public static final int listChoiceBackgroundIndicator = Attrs.listChoiceBackgroundIndicator;

    public static final int listDividerAlertDialog = Attrs.listDividerAlertDialog;

    public static final int listItemLayout = Attrs.listItemLayout;

    public static final int listLayout = Attrs.listLayout;

    public static final int listMenuViewStyle = Attrs.listMenuViewStyle;

    public static final int listPopupWindowStyle = Attrs.listPopupWindowStyle;

    public static final int listPreferredItemHeight = Attrs.listPreferredItemHeight;

    public static final int listPreferredItemHeightLarge = Attrs.listPreferredItemHeightLarge;

    public static final int listPreferredItemHeightSmall = Attrs.listPreferredItemHeightSmall;

    public static final int listPreferredItemPaddingLeft = Attrs.listPreferredItemPaddingLeft;

    public static final int listPreferredItemPaddingRight = Attrs.listPreferredItemPaddingRight;

    public static final int logo = Attrs.logo;

    public static final int logoDescription = Attrs.logoDescription;

    public static final int maxButtonHeight = Attrs.maxButtonHeight;

    public static final int measureWithLargestChild = Attrs.measureWithLargestChild;

    public static final int multiChoiceItemLayout = Attrs.multiChoiceItemLayout;

    public static final int navigationContentDescription = Attrs.navigationContentDescription;

    public static final int navigationIcon = Attrs.navigationIcon;

    public static final int navigationMode = Attrs.navigationMode;

    public static final int numericModifiers = Attrs.numericModifiers;

    public static final int overlapAnchor = Attrs.overlapAnchor;

    public static final int paddingBottomNoButtons = Attrs.paddingBottomNoButtons;

    public static final int paddingEnd = Attrs.paddingEnd;

    public static final int paddingStart = Attrs.paddingStart;

    public static final int paddingTopNoTitle = Attrs.paddingTopNoTitle;

    public static final int panelBackground = Attrs.panelBackground;

    public static final int panelMenuListTheme = Attrs.panelMenuListTheme;

    public static final int panelMenuListWidth = Attrs.panelMenuListWidth;

    public static final int popupMenuStyle = Attrs.popupMenuStyle;

    public static final int popupTheme = Attrs.popupTheme;

    public static final int popupWindowStyle = Attrs.popupWindowStyle;

    public static final int preserveIconSpacing = Attrs.preserveIconSpacing;

    public static final int progressBarPadding = Attrs.progressBarPadding;

    public static final int progressBarStyle = Attrs.progressBarStyle;

    public static final int queryBackground = Attrs.queryBackground;

    public static final int queryHint = Attrs.queryHint;

    public static final int radioButtonStyle = Attrs.radioButtonStyle;

    public static final int ratingBarStyle = Attrs.ratingBarStyle;

    public static final int ratingBarStyleIndicator = Attrs.ratingBarStyleIndicator;

    public static final int ratingBarStyleSmall = Attrs.ratingBarStyleSmall;

    public static final int searchHintIcon = Attrs.searchHintIcon;

    public static final int searchIcon = Attrs.searchIcon;

    public static final int searchViewStyle = Attrs.searchViewStyle;

    public static final int seekBarStyle = Attrs.seekBarStyle;

    public static final int selectableItemBackground = Attrs.selectableItemBackground;

    public static final int selectableItemBackgroundBorderless = Attrs.selectableItemBackgroundBorderless;

    public static final int showAsAction = Attrs.showAsAction;

    public static final int showDividers = Attrs.showDividers;

    public static final int showText = Attrs.showText;

    public static final int showTitle = Attrs.showTitle;

    public static final int singleChoiceItemLayout = Attrs.singleChoiceItemLayout;

    public static final int spinBars = Attrs.spinBars;

    public static final int spinnerDropDownItemStyle = Attrs.spinnerDropDownItemStyle;

    public static final int spinnerStyle = Attrs.spinnerStyle;

    public static final int splitTrack = Attrs.splitTrack;

    public static final int srcCompat = Attrs.srcCompat;

    public static final int state_above_anchor = Attrs.state_above_anchor;

    public static final int statusBarBackground = Attrs.statusBarBackground;

    public static final int subMenuArrow = Attrs.subMenuArrow;

    public static final int submitBackground = Attrs.submitBackground;

    public static final int subtitle = Attrs.subtitle;

    public static final int subtitleTextAppearance = Attrs.subtitleTextAppearance;

    public static final int subtitleTextColor = Attrs.subtitleTextColor;

    public static final int subtitleTextStyle = Attrs.subtitleTextStyle;

    public static final int suggestionRowLayout = Attrs.suggestionRowLayout;

    public static final int switchMinWidth = Attrs.switchMinWidth;

    public static final int switchPadding = Attrs.switchPadding;

    public static final int switchStyle = Attrs.switchStyle;

    public static final int switchTextAppearance = Attrs.switchTextAppearance;

    public static final int textAllCaps = Attrs.textAllCaps;

    public static final int textAppearanceLargePopupMenu = Attrs.textAppearanceLargePopupMenu;

    public static final int textAppearanceListItem = Attrs.textAppearanceListItem;

    public static final int textAppearanceListItemSecondary = Attrs.textAppearanceListItemSecondary;

    public static final int textAppearanceListItemSmall = Attrs.textAppearanceListItemSmall;

    public static final int textAppearancePopupMenuHeader = Attrs.textAppearancePopupMenuHeader;

    public static final int textAppearanceSearchResultSubtitle = Attrs.textAppearanceSearchResultSubtitle;

    public static final int textAppearanceSearchResultTitle = Attrs.textAppearanceSearchResultTitle;

    public static final int textAppearanceSmallPopupMenu = Attrs.textAppearanceSmallPopupMenu;

    public static final int textColorAlertDialogListItem = Attrs.textColorAlertDialogListItem;

    public static final int textColorSearchUrl = Attrs.textColorSearchUrl;

    public static final int theme = Attrs.theme;

    public static final int thickness = Attrs.thickness;

    public static final int thumbTextPadding = Attrs.thumbTextPadding;

    public static final int thumbTint = Attrs.thumbTint;

    public static final int thumbTintMode = Attrs.thumbTintMode;

    public static final int tickMark = Attrs.tickMark;

    public static final int tickMarkTint = Attrs.tickMarkTint;

    public static final int tickMarkTintMode = Attrs.tickMarkTintMode;

    public static final int tint = Attrs.tint;

    public static final int tintMode = Attrs.tintMode;

    public static final int title = Attrs.title;

    public static final int titleMargin = Attrs.titleMargin;

    public static final int titleMarginBottom = Attrs.titleMarginBottom;

    public static final int titleMarginEnd = Attrs.titleMarginEnd;

    public static final int titleMarginStart = Attrs.titleMarginStart;

    public static final int titleMarginTop = Attrs.titleMarginTop;

    public static final int titleMargins = Attrs.titleMargins;

    public static final int titleTextAppearance = Attrs.titleTextAppearance;

    public static final int titleTextColor = Attrs.titleTextColor;

    public static final int titleTextStyle = Attrs.titleTextStyle;

    public static final int toolbarNavigationButtonStyle = Attrs.toolbarNavigationButtonStyle;

    public static final int toolbarStyle = Attrs.toolbarStyle;

    public static final int tooltipForegroundColor = Attrs.tooltipForegroundColor;

    public static final int tooltipFrameBackground = Attrs.tooltipFrameBackground;

    public static final int tooltipText = Attrs.tooltipText;

    public static final int track = Attrs.track;

    public static final int trackTint = Attrs.trackTint;

    public static final int trackTintMode = Attrs.trackTintMode;

    public static final int viewInflaterClass = Attrs.viewInflaterClass;

    public static final int voiceIcon = Attrs.voiceIcon;

    public static final int windowActionBar = Attrs.windowActionBar;

    public static final int windowActionBarOverlay = Attrs.windowActionBarOverlay;

    public static final int windowActionModeOverlay = Attrs.windowActionModeOverlay;

    public static final int windowFixedHeightMajor = Attrs.windowFixedHeightMajor;

    public static final int windowFixedHeightMinor = Attrs.windowFixedHeightMinor;

    public static final int windowFixedWidthMajor = Attrs.windowFixedWidthMajor;

    public static final int windowFixedWidthMinor = Attrs.windowFixedWidthMinor;

    public static final int windowMinWidthMajor = Attrs.windowMinWidthMajor;

    public static final int windowMinWidthMinor = Attrs.windowMinWidthMinor;

    public static final int windowNoTitle = Attrs.windowNoTitle;
  }

  public static final class anim {

    public static final int abc_fade_in = Anims.abc_fade_in;

    public static final int abc_fade_out = Anims.abc_fade_out;

    public static final int abc_grow_fade_in_from_bottom = Anims.abc_grow_fade_in_from_bottom;

    public static final int abc_popup_enter = Anims.abc_popup_enter;

    public static final int abc_popup_exit = Anims.abc_popup_exit;

    public static final int abc_shrink_fade_out_from_bottom = Anims.abc_shrink_fade_out_from_bottom;

    public static final int abc_slide_in_bottom = Anims.abc_slide_in_bottom;

    public static final int abc_slide_in_top = Anims.abc_slide_in_top;

    public static final int abc_slide_out_bottom = Anims.abc_slide_out_bottom;

    public static final int abc_slide_out_top = Anims.abc_slide_out_top;

    public static final int abc_tooltip_enter = Anims.abc_tooltip_enter;

    public static final int abc_tooltip_exit = Anims.abc_tooltip_exit;
  }
}
