package com.gcssloop.arcseekbar;

public final class R {
    private R() {}

    public static final class array {
        public static final int arc_colors_default = 2130903040;
        private array() {}
    }

    public static final class attr {
        public static final int arc_border_color = 2130968639;
        public static final int arc_border_width = 2130968640;
        public static final int arc_colors = 2130968641;
        public static final int arc_drag_enable = 2130968642;
        public static final int arc_max = 2130968643;
        public static final int arc_min = 2130968644;
        public static final int arc_open_angle = 2130968645;
        public static final int arc_progress = 2130968646;
        public static final int arc_rotate_angle = 2130968647;
        public static final int arc_shadow_radius = 2130968648;
        public static final int arc_thumb_color = 2130968649;
        public static final int arc_thumb_mode = 2130968650;
        public static final int arc_thumb_radius = 2130968651;
        public static final int arc_thumb_shadow_color = 2130968652;
        public static final int arc_thumb_shadow_radius = 2130968653;
        public static final int arc_thumb_width = 2130968654;
        public static final int arc_width = 2130968655;
        private attr() {}
    }

    public static final class id {
        public static final int FILL = 2131296270;
        public static final int FILL_STROKE = 2131296271;
        public static final int STROKE = 2131296286;
        private id() {}
    }

    public static final class styleable {
        public static final int[] ArcSeekBar = {2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655};
        public static final int ArcSeekBar_arc_border_color = 0;
        public static final int ArcSeekBar_arc_border_width = 1;
        public static final int ArcSeekBar_arc_colors = 2;
        public static final int ArcSeekBar_arc_drag_enable = 3;
        public static final int ArcSeekBar_arc_max = 4;
        public static final int ArcSeekBar_arc_min = 5;
        public static final int ArcSeekBar_arc_open_angle = 6;
        public static final int ArcSeekBar_arc_progress = 7;
        public static final int ArcSeekBar_arc_rotate_angle = 8;
        public static final int ArcSeekBar_arc_shadow_radius = 9;
        public static final int ArcSeekBar_arc_thumb_color = 10;
        public static final int ArcSeekBar_arc_thumb_mode = 11;
        public static final int ArcSeekBar_arc_thumb_radius = 12;
        public static final int ArcSeekBar_arc_thumb_shadow_color = 13;
        public static final int ArcSeekBar_arc_thumb_shadow_radius = 14;
        public static final int ArcSeekBar_arc_thumb_width = 15;
        public static final int ArcSeekBar_arc_width = 16;
        private styleable() {}
    }
}
