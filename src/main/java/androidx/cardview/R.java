package androidx.cardview;

public final class R {

    private R() {}

    public static final class attr {

        private attr() { }
        //卡片的背景颜色
        public static final int cardBackgroundColor = 0x7f04007b;
        //定义卡片视图的圆角半径
        public static final int cardCornerRadius = 0x7f04007c;
        //标记卡片具有的提升
        public static final int cardElevation = 0x7f04007d;
        //定义卡片的最大提升值
        public static final int cardMaxElevation = 0x7f04007f;
        //是否防止内容与圆角重叠
        public static final int cardPreventCornerOverlap = 0x7f040080;
        //是否添加额外的兼容填充
        public static final int cardUseCompatPadding = 0x7f040081;
        public static final int cardViewStyle = 0x7f040082;
        //内容视图的内边距
        public static final int contentPadding = 0x7f0400d0;
        //底部内边距
        public static final int contentPaddingBottom = 0x7f0400d1;
        //左侧内边距
        public static final int contentPaddingLeft = 0x7f0400d2;
        //右侧内边距
        public static final int contentPaddingRight = 0x7f0400d3;
        //顶部内边距
        public static final int contentPaddingTop = 0x7f0400d4;
    }

    public static final class color {

        private color() { }
         //CardView的背景颜色
        public static final int cardview_dark_background = 0x7f06002e;
        //CardView的背景颜色
        public static final int cardview_light_background = 0x7f06002f;
        //CardView阴影结束颜色
        public static final int cardview_shadow_end_color = 0x7f060030;
        //CardView阴影开始颜色
        public static final int cardview_shadow_start_color = 0x7f060031;
    }

    public static final class dimen {

        private dimen() { }
        //CardView阴影扩展尺寸
        public static final int cardview_compat_inset_shadow = 0x7f070053;
        //CardView默认高度
        public static final int cardview_default_elevation = 0x7f070054;
        //CardView默认圆角大小
        public static final int cardview_default_radius = 0x7f070055;
    }

    public static final class style {

        private style() { }
        public static final int Base_CardView = 0x7f140011;
        public static final int CardView = 0x7f1400dd;
        public static final int CardView_Dark = 0x7f1400de;
        public static final int CardView_Light = 0x7f1400df;
    }

    public static final class styleable {

        private styleable() { }
        public static final int[] CardView = { android.R.attr.minWidth,
                android.R.attr.minHeight, 0x7f04007b, 0x7f04007c, 0x7f04007d,
                0x7f04007f, 0x7f040080, 0x7f040081, 0x7f0400d0, 0x7f0400d1,
                0x7f0400d2, 0x7f0400d3, 0x7f0400d4
        };

        //CardView最小宽度
        public static final int CardView_android_minWidth = 0;
        //CardView最小高度
        public static final int CardView_android_minHeight = 1;
        //CardView背景颜色
        public static final int CardView_cardBackgroundColor = 2;
        //CardView圆角尺寸
        public static final int CardView_cardCornerRadius = 3;
        //CardView阴影大小
        public static final int CardView_cardElevation = 4;
        //CardView最大阴影尺寸
        public static final int CardView_cardMaxElevation = 5;
        //CardView是否阻隔角区域和边缘的覆盖
        public static final int CardView_cardPreventCornerOverlap = 6;
        //CardView是否增加额外的兼容padding
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
