package com.selsatix.imagecropper;

public final class R {
    public static final class drawable {
        public static final int crop_back = 2130837788;
        public static final int crop_back_normal = 2130837789;
        public static final int crop_back_select = 2130837790;
        public static final int crop_circle = 2130837791;
        public static final int crop_right = 2130837792;
        public static final int crop_right_naomal = 2130837793;
        public static final int crop_right_select = 2130837794;
        public static final int crop_rotate = 2130837795;
        public static final int crop_rotate_naomal = 2130837796;
        public static final int crop_rotate_select = 2130837797;
        public static final int ic_crop_drag_x = 2130837908;
        public static final int ic_crop_drag_y = 2130837909;
        public static final int ic_launcher = 2130837910;
        public static final int src_image = 2130838331;
        public static final int view_click_bg = 2130838505;
        public static final int view_click_selector = 2130838506;
    }

    public static final class layout {
        public static final int activity_cropimage = 2130903075;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296279;
        public static final int activity_vertical_margin = 2131296280;
    }

    public static final class id {
        public static final int CropWindow = 2131361959;
        public static final int TitleView = 2131361960;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int back = 2131099727;
        public static final int crop = 2131099732;
        public static final int loading = 2131099733;
        public static final int reset = 2131099731;
        public static final int rotate = 2131099730;
        public static final int save = 2131099728;
        public static final int saving = 2131099734;
        public static final int title = 2131099729;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
