/*
 * Holds int resource ids as compile-time constants, grouped by kind into nested classes from attr
 * to style, plus a styleable class of attribute-id arrays. Each class has a private constructor,
 * so nothing here is instantiated and all access is static. Many values in the styleable arrays
 * equal constants in attr, and each styleableAttrsN_K constant is the position K of an entry in
 * styleableAttrsN. As static final ints, the values are copied into callers at compile time, so
 * changing one needs its users recompiled.
 */
package app.resources2;

public final class R2 {

    /**
     * Blocks instantiation; each nested class repeats this with its own private constructor.
     */
    private R2() {
        // 私有构造
    }

    /**
     * 21 attribute ids; all but attr02 reappear in the styleable arrays, for example attr01 as the
     * last entry of styleableAttrs0.
     */
    public static final class attr {

        public static final int attr01=2130968623;

        public static final int attr02=2130968847;

        public static final int attr03=2130968989;

        public static final int attr04=2130968991;

        public static final int attr05=2130968992;

        public static final int attr06=2130968993;

        public static final int attr07=2130968994;

        public static final int attr08=2130968995;

        public static final int attr09=2130968996;

        public static final int attr10=2130968998;

        public static final int attr11=2130968999;

        public static final int attr12=2130969000;

        public static final int attr13=2130969082;

        public static final int attr14=2130969092;

        public static final int attr15=2130969093;

        public static final int attr16=2130969094;

        public static final int attr17=2130969143;

        public static final int attr18=2130969156;

        public static final int attr19=2130969157;

        public static final int attr20=2130969492;

        public static final int attr21=2130969678;

        private attr(){
        }

    }

    /**
     * Four ids, none of which appear in the styleable arrays.
     */
    public static final class bool {

        public static final int bool01=2131099902;

        public static final int bool02=2131099903;

        public static final int bool03=2131099955;

        public static final int bool04=2131099957;

        private bool(){
        }

    }

    /**
     * 22 ids in two runs of consecutive values: color01 to color07 and color08 to color22.
     */
    public static final class color {

        public static final int color01=2131165276;

        public static final int color02=2131165277;

        public static final int color03=2131165278;

        public static final int color04=2131165279;

        public static final int color05=2131165280;

        public static final int color06=2131165281;

        public static final int color07=2131165282;

        public static final int color08=2131165635;

        public static final int color09=2131165636;

        public static final int color10=2131165637;

        public static final int color11=2131165638;

        public static final int color12=2131165639;

        public static final int color13=2131165640;

        public static final int color14=2131165641;

        public static final int color15=2131165642;

        public static final int color16=2131165643;

        public static final int color17=2131165644;

        public static final int color18=2131165645;

        public static final int color19=2131165646;

        public static final int color20=2131165647;

        public static final int color21=2131165648;

        public static final int color22=2131165649;

        private color(){
        }

    }

    /**
     * 12 ids rising by one from dimen01 to dimen12.
     */
    public static final class dimen {

        public static final int dimen01=2131231034;

        public static final int dimen02=2131231035;

        public static final int dimen03=2131231036;

        public static final int dimen04=2131231037;

        public static final int dimen05=2131231038;

        public static final int dimen06=2131231039;

        public static final int dimen07=2131231040;

        public static final int dimen08=2131231041;

        public static final int dimen09=2131231042;

        public static final int dimen10=2131231043;

        public static final int dimen11=2131231044;

        public static final int dimen12=2131231045;

        private dimen(){
        }

    }

    /**
     * 36 ids whose declaration order is not numeric order: id01 to id10 are each larger than all
     * of id11 to id36.
     */
    public static final class id {

        public static final int id01=2131362406;

        public static final int id02=2131362478;

        public static final int id03=2131362506;

        public static final int id04=2131362507;

        public static final int id05=2131362508;

        public static final int id06=2131362514;

        public static final int id07=2131362515;

        public static final int id08=2131362533;

        public static final int id09=2131362534;

        public static final int id10=2131362542;

        public static final int id11=2131361855;

        public static final int id12=2131361857;

        public static final int id13=2131361858;

        public static final int id14=2131361864;

        public static final int id15=2131361865;

        public static final int id16=2131361885;

        public static final int id17=2131361898;

        public static final int id18=2131361899;

        public static final int id19=2131361937;

        public static final int id20=2131362011;

        public static final int id21=2131362069;

        public static final int id22=2131362075;

        public static final int id23=2131362093;

        public static final int id24=2131362094;

        public static final int id25=2131362110;

        public static final int id26=2131362113;

        public static final int id27=2131362190;

        public static final int id28=2131362199;

        public static final int id29=2131362200;

        public static final int id30=2131362351;

        public static final int id31=2131362352;

        public static final int id32=2131362354;

        public static final int id33=2131362355;

        public static final int id34=2131362356;

        public static final int id35=2131362403;

        public static final int id36=2131362405;

        private id(){
        }

    }

    /**
     * A single id.
     */
    public static final class integer {

        public static final int integer01=2131427355;

        private integer(){
        }

    }

    /**
     * Six ids; layout01 and layout02 are consecutive, as are layout03 and layout04, and layout05
     * and layout06.
     */
    public static final class layout {

        public static final int layout01=2131558595;

        public static final int layout02=2131558596;

        public static final int layout03=2131558603;

        public static final int layout04=2131558604;

        public static final int layout05=2131558608;

        public static final int layout06=2131558609;

        private layout(){
        }

    }

    /**
     * A single id.
     */
    public static final class raw {

        public static final int raw01=2131886297;

        private raw(){
        }

    }

    /**
     * Eight ids in ascending order.
     */
    public static final class style {

        public static final int style01=2131951989;

        public static final int style02=2131951990;

        public static final int style03=2131951992;

        public static final int style04=2131951995;

        public static final int style05=2131951997;

        public static final int style06=2131952239;

        public static final int style07=2131952240;

        public static final int style08=2131952371;

        private style(){
        }

    }

    /**
     * Each array lists attribute ids in ascending numeric order, and the int constants below give
     * each entry's index; reordering an array without updating them would make an index select a
     * different id.
     */
    public static final class styleable {

        private styleable(){
        }

        /**
         * Three entries; index 2 holds the same value as attr.attr01, and the first entry is also
         * the first of styleableAttrs6.
         */
        public static final int[] styleableAttrs0={16843173,16843551,2130968623};

        /**
         * Both entries are attr constants: attr13 and then attr20.
         */
        public static final int[] styleableAttrs1={2130969082,2130969492};

        /**
         * Entries 1 to 6 equal attr14 through attr19 in order; entry 0 matches no attr constant.
         */
        public static final int[] styleableAttrs2={16842931,2130969092,2130969093,2130969094,2130969143,2130969156,
                2130969157};

        /**
         * Entries 0 to 5 equal attr04 through attr09; entry 6 matches no attr constant.
         */
        public static final int[] styleableAttrs3={2130968991,2130968992,2130968993,2130968994,2130968995,2130968996,
                2130968997};

        /**
         * The last five entries, indices 5 to 9, equal attr03, attr10, attr11, attr12 and attr21.
         */
        public static final int[] styleableAttrs4={16844082,16844083,16844095,16844143,16844144,2130968989,
                2130968998,2130968999,2130969000,2130969678};

        /**
         * Twelve entries, none equal to an attr constant here; indices 0 to 11 are declared below.
         */
        public static final int[] styleableAttrs5={16843165,16843166,16843169,16843170,16843171,16843172,
                16843265,16843275,16844048,16844049,16844050,16844051};

        /**
         * Two entries; its first value also opens styleableAttrs0.
         */
        public static final int[] styleableAttrs6={16843173,16844052};

        // 以下为各 styleableAttrsN 数组中的下标
        public static final int styleableAttrs4_2=2;
        /**
         * Indices for styleableAttrs4 are split: 2 to 9 start here and 0 and 1 come last. Example:
         * styleableAttrs4_5 is 5, which selects 2130968989, the value of attr.attr03.
         */
        public static final int styleableAttrs4_3=3;
        public static final int styleableAttrs4_4=4;
        public static final int styleableAttrs4_5=5;
        public static final int styleableAttrs4_6=6;
        public static final int styleableAttrs4_7=7;
        public static final int styleableAttrs4_8=8;
        public static final int styleableAttrs4_9=9;
        /**
         * styleableAttrs5 indices: one per entry, 0 to 11, each equal to its position.
         */
        public static final int styleableAttrs5_0=0;
        public static final int styleableAttrs5_1=1;
        public static final int styleableAttrs5_2=2;
        public static final int styleableAttrs5_3=3;
        public static final int styleableAttrs5_4=4;
        public static final int styleableAttrs5_5=5;
        public static final int styleableAttrs5_6=6;
        public static final int styleableAttrs5_7=7;
        public static final int styleableAttrs5_8=8;
        public static final int styleableAttrs5_9=9;
        public static final int styleableAttrs5_10=10;
        public static final int styleableAttrs5_11=11;
        /**
         * styleableAttrs6 has two entries, so only 0 and 1.
         */
        public static final int styleableAttrs6_0=0;
        public static final int styleableAttrs6_1=1;
        /**
         * Positions in styleableAttrs0; index 2 reads the entry equal to attr01.
         */
        public static final int styleableAttrs0_0=0;
        public static final int styleableAttrs0_1=1;
        public static final int styleableAttrs0_2=2;
        /**
         * styleableAttrs1: 0 reads attr13, 1 reads attr20.
         */
        public static final int styleableAttrs1_0=0;
        public static final int styleableAttrs1_1=1;
        /**
         * styleableAttrs2: 0 is the entry with no attr constant, 1 to 6 read attr14 to attr19.
         */
        public static final int styleableAttrs2_0=0;
        public static final int styleableAttrs2_1=1;
        public static final int styleableAttrs2_2=2;
        public static final int styleableAttrs2_3=3;
        public static final int styleableAttrs2_4=4;
        public static final int styleableAttrs2_5=5;
        public static final int styleableAttrs2_6=6;
        /**
         * styleableAttrs3: 0 to 5 read attr04 to attr09, and 6 reads the last entry.
         */
        public static final int styleableAttrs3_0=0;
        public static final int styleableAttrs3_1=1;
        public static final int styleableAttrs3_2=2;
        public static final int styleableAttrs3_3=3;
        public static final int styleableAttrs3_4=4;
        public static final int styleableAttrs3_5=5;
        public static final int styleableAttrs3_6=6;
        /**
         * The first two styleableAttrs4 indices, completing 0 to 9 together with those above.
         */
        public static final int styleableAttrs4_0=0;
        public static final int styleableAttrs4_1=1;
    }
}
