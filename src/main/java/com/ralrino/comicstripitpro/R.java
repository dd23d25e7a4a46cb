package com.ralrino.comicstripitpro;

public final class R {
    public static final class attr {
        /** <p>Must be a dimension value, which is a floating point number appended with a
unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also reference a dimension resource.
          */
        public static final int horizontalSpacing = 0x7f010000;
        public static final int layout_breakLine = 0x7f010002;
        /** <p>Must be a dimension value, which is a floating point number appended with a
unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also reference a dimension resource.
          */
        public static final int layout_horizontalSpacing = 0x7f010003;
        /** <p>Must be a dimension value, which is a floating point number appended with a
unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also reference a dimension resource.
          */
        public static final int verticalSpacing = 0x7f010001;
    }
    public static final class drawable {
        public static final int android=0x7f020000;
        public static final int bg_bubble_colour=0x7f020001;
        public static final int boom_2=0x7f020002;
        public static final int boom_3=0x7f020003;
        public static final int bubble_colour_toolbar_selector=0x7f020004;
        public static final int cloud_1_cyan=0x7f020005;
        public static final int cloud_1_grey=0x7f020006;
        public static final int cloud_1_orange=0x7f020007;
        public static final int cloud_1_purple=0x7f020008;
        public static final int cloud_1_red=0x7f020009;
        public static final int cloud_1_white=0x7f02000a;
        public static final int cloud_1_yellow=0x7f02000b;
        public static final int cloud_2_cyan=0x7f02000c;
        public static final int cloud_2_grey=0x7f02000d;
        public static final int cloud_2_orange=0x7f02000e;
        public static final int cloud_2_purple=0x7f02000f;
        public static final int cloud_2_red=0x7f020010;
        public static final int cloud_2_white=0x7f020011;
        public static final int cloud_2_yellow=0x7f020012;
        public static final int cloud_3_cyan=0x7f020013;
        public static final int cloud_3_grey=0x7f020014;
        public static final int cloud_3_orange=0x7f020015;
        public static final int cloud_3_purple=0x7f020016;
        public static final int cloud_3_red=0x7f020017;
        public static final int cloud_3_white=0x7f020018;
        public static final int cloud_3_yellow=0x7f020019;
        public static final int control_point_knee=0x7f02001a;
        public static final int control_point_resize=0x7f02001b;
        public static final int control_point_tail=0x7f02001c;
        public static final int eyes_1=0x7f02001d;
        public static final int eyes_1_green=0x7f02001e;
        public static final int eyes_2_blue=0x7f02001f;
        public static final int eyes_2_green=0x7f020020;
        public static final int eyes_3_blue=0x7f020021;
        public static final int eyes_3_green=0x7f020022;
        public static final int eyes_brows_1=0x7f020023;
        public static final int ic_accept=0x7f020024;
        public static final int ic_background=0x7f020025;
        public static final int ic_camera=0x7f020026;
        public static final int ic_camera_disabled=0x7f020027;
        public static final int ic_caption=0x7f020028;
        public static final int ic_caption_disabled=0x7f020029;
        public static final int ic_classic_layout=0x7f02002a;
        public static final int ic_classic_layout_menu=0x7f02002b;
        public static final int ic_font_family=0x7f02002c;
        public static final int ic_font_size=0x7f02002d;
        public static final int ic_frame_size=0x7f02002e;
        public static final int ic_frame_size_large=0x7f02002f;
        public static final int ic_frame_size_standard=0x7f020030;
        public static final int ic_frame_size_tall=0x7f020031;
        public static final int ic_frame_size_wide=0x7f020032;
        public static final int ic_fx_cartoon=0x7f020033;
        public static final int ic_fx_cartoon_blue=0x7f020034;
        public static final int ic_fx_cartoon_gold=0x7f020035;
        public static final int ic_fx_cartoon_green=0x7f020036;
        public static final int ic_fx_cartoon_noir=0x7f020037;
        public static final int ic_fx_cartoon_red=0x7f020038;
        public static final int ic_fx_comic=0x7f020039;
        public static final int ic_fx_comic_lite=0x7f02003a;
        public static final int ic_fx_dayglo=0x7f02003b;
        public static final int ic_fx_glow=0x7f02003c;
        public static final int ic_fx_neon=0x7f02003d;
        public static final int ic_fx_newsprint=0x7f02003e;
        public static final int ic_fx_newsprint_lite=0x7f02003f;
        public static final int ic_fx_none=0x7f020040;
        public static final int ic_fx_outline=0x7f020041;
        public static final int ic_fx_redified=0x7f020042;
        public static final int ic_fx_redified_noir=0x7f020043;
        public static final int ic_fx_sin_city=0x7f020044;
        public static final int ic_fx_smooth_noir=0x7f020045;
        public static final int ic_fx_superhero=0x7f020046;
        public static final int ic_fx_xray=0x7f020047;
        public static final int ic_help=0x7f020048;
        public static final int ic_image_effects=0x7f020049;
        public static final int ic_launcher=0x7f02004a;
        public static final int ic_load=0x7f02004b;
        public static final int ic_meme_layout=0x7f02004c;
        public static final int ic_new_frame=0x7f02004d;
        public static final int ic_new_frame_disabled=0x7f02004e;
        public static final int ic_new_strip=0x7f02004f;
        public static final int ic_next=0x7f020050;
        public static final int ic_next_disabled=0x7f020051;
        public static final int ic_pick=0x7f020052;
        public static final int ic_pick_disabled=0x7f020053;
        public static final int ic_pick_large=0x7f020054;
        public static final int ic_pow=0x7f020055;
        public static final int ic_pow_disabled=0x7f020056;
        public static final int ic_preview=0x7f020057;
        public static final int ic_previous=0x7f020058;
        public static final int ic_previous_disabled=0x7f020059;
        public static final int ic_save=0x7f02005a;
        public static final int ic_share=0x7f02005b;
        public static final int ic_speech=0x7f02005c;
        public static final int ic_speech_disabled=0x7f02005d;
        public static final int ic_title=0x7f02005e;
        public static final int ic_trash=0x7f02005f;
        public static final int ic_trash_disabled=0x7f020060;
        public static final int ic_twos_layout=0x7f020061;
        public static final int ic_upgrade=0x7f020062;
        public static final int launch_icon=0x7f020063;
        public static final int launch_icon_pro=0x7f020064;
        public static final int scene_bg=0x7f020065;
        public static final int toolbar1_bg=0x7f020066;
        public static final int tx_lined=0x7f020067;
        public static final int tx_matrix=0x7f020068;
    }
    public static final class id {
        public static final int add_frame=0x7f060037;
        public static final int available_fonts=0x7f060007;
        public static final int available_fonts_scroll=0x7f060006;
        public static final int background=0x7f060029;
        public static final int bg_image=0x7f060009;
        public static final int bring_forward=0x7f06004e;
        public static final int bubble_colour_toolbar=0x7f060041;
        public static final int bubble_editor_edit_text=0x7f06003d;
        public static final int bubble_editor_root=0x7f060038;
        public static final int bubble_editor_title_bar=0x7f060001;
        public static final int bubble_type_toolbar=0x7f060040;
        public static final int cancel=0x7f060053;
        public static final int caption=0x7f060024;
        public static final int choose_font_cancel=0x7f060002;
        public static final int choose_font_ok=0x7f060003;
        public static final int choose_font_root=0x7f060000;
        public static final int choose_font_title=0x7f060005;
        public static final int choose_font_title_or_ad=0x7f060004;
        public static final int choose_layout=0x7f060068;
        public static final int classic_layout_icon=0x7f06004c;
        public static final int close=0x7f060060;
        public static final int confirm_background=0x7f06002e;
        public static final int decoration_context_menu_root=0x7f06004d;
        public static final int discard_background=0x7f060026;
        public static final int file_scroller=0x7f060012;
        public static final int files=0x7f060013;
        public static final int font_family_button=0x7f06003e;
        public static final int font_size_button=0x7f06003f;
        public static final int font_size_dialog_root=0x7f060054;
        public static final int frame=0x7f060028;
        public static final int frame_size=0x7f06002d;
        public static final int frame_size_root=0x7f060008;
        public static final int frame_size_title_or_ad=0x7f06000a;
        public static final int fx=0x7f06002f;
        public static final int get_from_camera=0x7f06002b;
        public static final int get_from_gallery=0x7f06002c;
        public static final int help=0x7f060025;
        public static final int layout_area=0x7f060027;
        public static final int left=0x7f060020;
        public static final int left_bottom=0x7f060023;
        public static final int left_top=0x7f060021;
        public static final int linearLayout1=0x7f060051;
        public static final int load_activity_title=0x7f060011;
        public static final int load_storyboard=0x7f060065;
        public static final int meme_layout_icon=0x7f06004a;
        public static final int new_strip=0x7f060064;
        public static final int next_frame=0x7f060032;
        public static final int no_background_yet=0x7f06002a;
        public static final int ok=0x7f060052;
        public static final int pow=0x7f060035;
        public static final int pow_cancel=0x7f060016;
        public static final int pow_colour_toolbar=0x7f06001c;
        public static final int pow_editor_edit_text=0x7f06001a;
        public static final int pow_editor_root=0x7f060014;
        public static final int pow_editor_title_bar=0x7f060015;
        public static final int pow_font_toolbar=0x7f06001b;
        public static final int pow_ok=0x7f060017;
        public static final int pow_title=0x7f060019;
        public static final int pow_title_or_ad=0x7f060018;
        public static final int preview_image=0x7f06001e;
        public static final int preview_root=0x7f06001d;
        public static final int preview_strip=0x7f060069;
        public static final int previous_frame=0x7f060022;
        public static final int radio_font_size=0x7f06005d;
        public static final int radio_font_size_large=0x7f060059;
        public static final int radio_font_size_left=0x7f060055;
        public static final int radio_font_size_medium=0x7f060058;
        public static final int radio_font_size_right=0x7f06005a;
        public static final int radio_font_size_small=0x7f060057;
        public static final int radio_font_size_tiny=0x7f060056;
        public static final int radio_font_size_xl=0x7f06005b;
        public static final int radio_font_size_xxl=0x7f06005c;
        public static final int remove=0x7f060050;
        public static final int right=0x7f060030;
        public static final int right_bottom=0x7f060033;
        public static final int right_top=0x7f060031;
        public static final int root=0x7f06001f;
        public static final int save_storyboard=0x7f060066;
        public static final int save_strip=0x7f060062;
        public static final int scroll=0x7f06000f;
        public static final int send_backward=0x7f06004f;
        public static final int share_strip=0x7f060063;
        public static final int size_large_icon=0x7f06000d;
        public static final int size_standard_icon=0x7f06000b;
        public static final int size_tall_icon=0x7f06000c;
        public static final int size_wide_icon=0x7f06000e;
        public static final int speech=0x7f060036;
        public static final int speech_cancel=0x7f060039;
        public static final int speech_ok=0x7f06003a;
        public static final int speech_title=0x7f06003c;
        public static final int speech_title_or_ad=0x7f06003b;
        public static final int sticker_cancel=0x7f060044;
        public static final int sticker_editor_root=0x7f060042;
        public static final int sticker_editor_title_bar=0x7f060043;
        public static final int sticker_ok=0x7f060045;
        public static final int sticker_title=0x7f060047;
        public static final int sticker_title_or_ad=0x7f060046;
        public static final int stickers=0x7f060034;
        public static final int strip_type_root=0x7f060048;
        public static final int strip_type_title_or_ad=0x7f060049;
        public static final int textView1=0x7f060010;
        public static final int title_strip=0x7f060067;
        public static final int tools=0x7f060061;
        public static final int twos_layout_icon=0x7f06004b;
        public static final int upgrade_icon=0x7f06005e;
        public static final int upgrade_txt=0x7f06005f;
    }
    public static final class layout {
        public static final int activity_choose_font=0x7f030000;
        public static final int activity_frame_size=0x7f030001;
        public static final int activity_help=0x7f030002;
        public static final int activity_load=0x7f030003;
        public static final int activity_pow=0x7f030004;
        public static final int activity_preview=0x7f030005;
        public static final int activity_scene=0x7f030006;
        public static final int activity_speech_bubble=0x7f030007;
        public static final int activity_sticker=0x7f030008;
        public static final int activity_strip_type=0x7f030009;
        public static final int dialog_decoration_context_menu=0x7f03000a;
        public static final int dialog_edit_caption=0x7f03000b;
        public static final int dialog_font_size=0x7f03000c;
        public static final int dialog_frame_size=0x7f03000d;
        public static final int dialog_upgrade=0x7f03000e;
        public static final int tools=0x7f03000f;
    }
    public static final class menu {
        public static final int preview_menu=0x7f050000;
        public static final int scene_menu=0x7f050001;
    }
    public static final class string {
        /**  Add Caption text link 
         */
        public static final int add_caption=0x7f040046;
        /**  Add Frame button text 
         */
        public static final int add_frame=0x7f040047;
        /**  Help text for Add Frame icon 
         */
        public static final int add_frame_help=0x7f040060;
        /**  Add Image (single button!) link 
         */
        public static final int add_image=0x7f040037;
        /**  Application name 
         */
        public static final int app_name=0x7f040038;
        /**  Applying fx <br>In the process of applying an effect to an image. 
         */
        public static final int applying_fx=0x7f040027;
        /**  Argh no <br>Cancel button on messagebox to warn of upcoming loss of current data 
         */
        public static final int argh_no=0x7f040013;
        public static final int background=0x7f04004b;
        public static final int before_preview=0x7f04000c;
        /**  Bring Forward <br>Moves an element one layer up 
         */
        public static final int bring_forward=0x7f040021;
        /**  Camera button text <br>Snap a Photo 
         */
        public static final int camera=0x7f04004c;
        public static final int camera_help=0x7f04005c;
        /**  Cancel button text <br>Abandon any changes made in the dialog. 
         */
        public static final int cancel=0x7f040030;
        public static final int caption_help=0x7f04005d;
        public static final int choose_font=0x7f040041;
        /**  Choose frame size <br>Pick approximate frame size to try to match final print medium 
         */
        public static final int choose_frame_size=0x7f04001f;
        /**  Choose layout 
         */
        public static final int choose_layout=0x7f04001e;
        /**  Choose strip type dialogue title <br>Dialogue title above panel choice 
         */
        public static final int choose_strip_type=0x7f040040;
        public static final int close=0x7f04004f;
        public static final int confirm_background=0x7f040048;
        public static final int confirm_help=0x7f04005f;
        /**  Creating strip <br>Progress bar text while rendering final strip output 
         */
        public static final int creating_strip=0x7f040028;
        public static final int decoration_context_menu=0x7f040020;
        /**  Delete saved storyboard <br>Confirmation before deletion of saved storyboard (file) 
         */
        public static final int delete_saved_storyboard=0x7f040014;
        public static final int delete_storyboard_named=0x7f040015;
        /**  Edit Caption <br>title to Edit Caption dialog menu 
         */
        public static final int dialog_title_caption=0x7f040029;
        /**  Edit Title <br>title to Edit Title dialog menu 
         */
        public static final int dialog_title_title=0x7f04002a;
        /**  Save Strip <br>title to Save Strip dialog menu 
         */
        public static final int dialog_title_save=0x7f04002b;
        /**  Manually adjust font size dialogue title 
         */
        public static final int dialog_font_size_title=0x7f04002c;
        /**  Drawing your strip 
         */
        public static final int drawing_your_strip=0x7f04002d;
        /**  Edit Pow Text <br>Change the text of a PowText™ sting effect 
         */
        public static final int edit_pow_text=0x7f04003f;
        /**  Edit speech balloon text 
         */
        public static final int edit_speech_balloon=0x7f04003d;
        public static final int edit_speech=0x7f040043;
        /**  Edit sticker <br>change the choice of sticker on a sticker effect 
         */
        public static final int edit_sticker=0x7f04003e;
        public static final int effects=0x7f04004e;
        /**  Failed to find or load the panel background 
         */
        public static final int failed_to_load=0x7f040000;
        /**  Failed to render final strip <br>Failed to produce correct output during export to file 
         */
        public static final int failed_to_render=0x7f040002;
        /**  Failed to save <br>message when load or save top-level dialog failed 
         */
        public static final int failed_to_save=0x7f040001;
        public static final int failed_to_save_=0x7f04000e;
        /**  File exists <br>clicked save when file already exists 
         */
        public static final int file_exists=0x7f040008;
        /**  Large<br>Icon in Choose Font Size dialogue 
         */
        public static final int font_size_large=0x7f040034;
        /**  Medium<br>Icon in Choose Font Size dialogue 
         */
        public static final int font_size_medium=0x7f040033;
        /**  Small<br>Icon in Choose Font Size dialogue 
         */
        public static final int font_size_small=0x7f040032;
        /**  Tiny<br>Icon in Choose Font Size dialogue 
         */
        public static final int font_size_tiny=0x7f040031;
        /**  X-Large<br>Icon in Choose Font Size dialogue 
         */
        public static final int font_size_xl=0x7f040035;
        /**  XX-Large<br>Icon in Choose Font Size dialogue 
         */
        public static final int font_size_xxl=0x7f040036;
        public static final int frame_size_help=0x7f04005e;
        public static final int help=0x7f040042;
        public static final int help_icon_key=0x7f04005a;
        /**  Intro text 
         */
        public static final int help_intro=0x7f040051;
        /**  Heading for speech balloon help 
         */
        public static final int help_speech_balloons_title=0x7f040052;
        /**  para 1 
         */
        public static final int help_speech_balloons_1=0x7f040053;
        /**  para 2 
         */
        public static final int help_speech_balloons_2=0x7f040054;
        /**  Bullet 1 
         */
        public static final int help_speech_balloons_3=0x7f040055;
        /**  Bullet 2 
         */
        public static final int help_speech_balloons_4=0x7f040056;
        /**  Bullet 3 
         */
        public static final int help_speech_balloons_5=0x7f040057;
        /**  Bullet 4 
         */
        public static final int help_speech_balloons_6=0x7f040058;
        /**  para 3 
         */
        public static final int help_speech_balloons_7=0x7f040059;
        public static final int help_title=0x7f040050;
        /**  Image saved at %s 
         */
        public static final int image_saved_as=0x7f040009;
        /**  Insufficient memory <br>during layout; too many/too large frames for this device 
         */
        public static final int insufficient_memory=0x7f040005;
        public static final int layout_help=0x7f04006d;
        public static final int leave_help=0x7f040072;
        /**  Load storyboard menu option 
         */
        public static final int load_storyboard=0x7f040017;
        public static final int load_storyboard_help=0x7f04006a;
        /**  loading <br>progress bar text while loading storyboards 
         */
        public static final int loading=0x7f04002e;
        /**  Lock In <br>OK button text on Pow! dialog 
         */
        public static final int lock_in=0x7f04000d;
        public static final int menu_help=0x7f040068;
        public static final int menu_icon_key=0x7f040067;
        /**  New frame <br>confirm add frame 
         */
        public static final int new_scene=0x7f040019;
        /**  New storyboard title. 
         */
        public static final int new_strip=0x7f040016;
        public static final int new_strip_help=0x7f040069;
        /**  Next frame 
         */
        public static final int next_frame=0x7f040045;
        public static final int next_help=0x7f040063;
        /**  Not available yet <br>appears when something that will be implemented in future is chosen or busy 
         */
        public static final int not_available_yet=0x7f040004;
        /**  OK <br>common dialog response 
         */
        public static final int ok=0x7f04002f;
        public static final int ok_to_discard_current_strip=0x7f040011;
        /**  overwrite existing file 
         */
        public static final int overwrite=0x7f040007;
        /**  Overwrite Existing file <br>clicked save when file already exists 
         */
        public static final int overwrite_existing=0x7f040006;
        /**  Pick icon title 
         */
        public static final int pick=0x7f04004d;
        public static final int pick_help=0x7f04005b;
        public static final int pow_help=0x7f040065;
        /**  Save failed - preview file was empty 
         */
        public static final int preview_file_empty=0x7f04000b;
        public static final int preview_help=0x7f04006e;
        public static final int preview_menu_icon_key=0x7f04006f;
        /**  Preview storyboard menu option 
         */
        public static final int preview_strip=0x7f04001c;
        /**  Previous frame 
         */
        public static final int previous_frame=0x7f040044;
        public static final int previous_help=0x7f040062;
        public static final int pro=0x7f040039;
        public static final int pro_feature=0x7f04003a;
        public static final int remove=0x7f040023;
        /**  Resampling<br>progress bar text while rendering final strip output 
         */
        public static final int resampling=0x7f040026;
        public static final int save_help=0x7f040070;
        /**  Save storyboard menu option 
         */
        public static final int save_storyboard=0x7f040018;
        /**  base text for save storyboard button 
         */
        public static final int save_storyboard_help=0x7f04006b;
        /**  Save strip menu option 
         */
        public static final int save_strip=0x7f04001d;
        /**  Saving storyboard.<br>progress bar text while storing saved storyboards 
         */
        public static final int saving_storyboard=0x7f040025;
        /**  Select Picture dialog text 
         */
        public static final int select_picture=0x7f04000f;
        /**  Send Backward<br>moves element down a layer 
         */
        public static final int send_backward=0x7f040022;
        /**  Menu option: share strip 
         */
        public static final int share_strip=0x7f04001a;
        public static final int share_help=0x7f040071;
        /**  Speech balloon <br>Tooltip text 
         */
        public static final int speech=0x7f04004a;
        /**  Help text for speech balloon icon 
         */
        public static final int speech_help=0x7f040064;
        /**  Start new strip  Message on new strip menu option with unsaved strip current in edit 
         */
        public static final int start_new_strip=0x7f040010;
        /**  Style & Layout 
         */
        public static final int style_help=0x7f040066;
        public static final int tag_selected=0x7f040073;
        public static final int tag_storyboard_file=0x7f040074;
        /**  Edit title text <br>Tooltip text 
         */
        public static final int title_help=0x7f04006c;
        /**  Edit title text <br>Tooltip text 
         */
        public static final int title_strip=0x7f04001b;
        /**  Trash 
         */
        public static final int trash=0x7f040049;
        public static final int trash_help=0x7f040061;
        /**  Unable to open preview image file 
         */
        public static final int unable_to_open_preview_image=0x7f04000a;
        /**  Unable to share <br>rendering a .JPG and passing to sharing handler failed 
         */
        public static final int unable_to_share=0x7f040003;
        /**  Prompt for upgrade dialogue heading 
         */
        public static final int upgrade=0x7f04003b;
        /**  View in market text <br>try to go to Android app store to buy or download Pro 
         */
        public static final int view_in_market=0x7f04003c;
        /**  Wait! dialog caption 
         */
        public static final int wait=0x7f040024;
        /**  Yes <br>OK button text on messagebox 
         */
        public static final int yep=0x7f040012;
    }
    public static final class styleable {
        /** Attributes that can be used with a FlowLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FlowLayout_horizontalSpacing com.ralrino.comicstripitpro:horizontalSpacing}</code></td><td></td></tr>
           <tr><td><code>{@link #FlowLayout_verticalSpacing com.ralrino.comicstripitpro:verticalSpacing}</code></td><td></td></tr>
           </table>
           @see #FlowLayout_horizontalSpacing
           @see #FlowLayout_verticalSpacing
         */
        public static final int[] FlowLayout = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrino.comicstripitpro.R.attr#horizontalSpacing}
          attribute's value can be found in the {@link #FlowLayout} array.


          <p>Must be a dimension value, which is a floating point number appended with a
unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also reference a dimension resource.
          @attr name com.ralrino.comicstripitpro:horizontalSpacing
         */
        public static final int FlowLayout_horizontalSpacing = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralrino.comicstripitpro.R.attr#verticalSpacing}
          attribute's value can be found in the {@link #FlowLayout} array.


          <p>Must be a dimension value, which is a floating point number appended with a
unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also reference a dimension resource.
          @attr name com.ralrino.comicstripitpro:verticalSpacing
         */
        public static final int FlowLayout_verticalSpacing = 1;
        /** Per-child layout information associated with FlowLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FlowLayout_LayoutParams_layout_breakLine com.ralrino.comicstripitpro:layout_breakLine}</code></td><td></td></tr>
           <tr><td><code>{@link #FlowLayout_LayoutParams_layout_horizontalSpacing com.ralrino.comicstripitpro:layout_horizontalSpacing}</code></td><td></td></tr>
           </table>
           @see #FlowLayout_LayoutParams_layout_breakLine
           @see #FlowLayout_LayoutParams_layout_horizontalSpacing
         */
        public static final int[] FlowLayout_LayoutParams = {
            0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.ralrino.comicstripitpro.R.attr#layout_breakLine}
          attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.
          @attr name com.ralrino.comicstripitpro:layout_breakLine
         */
        public static final int FlowLayout_LayoutParams_layout_breakLine = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralrino.comicstripitpro.R.attr#layout_horizontalSpacing}
          attribute's value can be found in the {@link #FlowLayout_LayoutParams} array.


          <p>Must be a dimension value, which is a floating point number appended with a
unit such as <code>"14.5sp"</code>.
Available units are: px (pixels), dip (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
<p>This may also reference a dimension resource.
          @attr name com.ralrino.comicstripitpro:layout_horizontalSpacing
         */
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
    }
}
