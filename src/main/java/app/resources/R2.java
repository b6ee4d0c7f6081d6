/*
 * Holds fixed integer data and no behaviour: nested holder classes, none of which can be
 * instantiated from outside, declare public static final int fields, and Styleable also declares
 * int arrays. Other code only reads these fields. The int fields are constant variables, so
 * classes compiled against them embed the numbers and see a changed value only after they are
 * recompiled. Names follow one sequence, a to z, A to Z, a0 to Z0, a1 and on, and in each holder
 * except String and Styleable the values rise along it. In Styleable, each array is followed in
 * that sequence by constants counting 0 to its length minus one.
 */
package app.resources;

/**
 * Serves only as a namespace: the class is final with a private constructor, so it has no
 * instances or subclasses, and its members are nested static holders. Inside R2 the simple names
 * String and Integer refer to the nested holders declared below, so code placed here that needs
 * java.lang.String or java.lang.Integer has to write the qualified name.
 */
public final class R2 {
    /**
     * Private and empty, so nothing outside R2 can create an instance; each nested holder repeats
     * this with its own private constructor.
     */
    private R2() {}
    /**
     * Twenty-five constants, animation_a to animation_y, whose values rise with the letters but do
     * not form one unbroken run: animation_a to animation_l take 2130771968 to 2130771979,
     * animation_m to animation_x take 2130771988 to 2130771999, and animation_y stands alone at
     * 2130772008. A value therefore cannot be found by adding a letter offset to animation_a
     * across the whole holder.
     */
    public static final class Animation {
        private Animation() {}
        /**
         * Within the first run the step is one per letter, so animation_f is 2130771968 + 5 =
         * 2130771973.
         */
        public static final int animation_a = 2130771968;
        public static final int animation_b = 2130771969;
        public static final int animation_c = 2130771970;
        public static final int animation_d = 2130771971;
        public static final int animation_e = 2130771972;
        public static final int animation_f = 2130771973;
        public static final int animation_g = 2130771974;
        public static final int animation_h = 2130771975;
        public static final int animation_i = 2130771976;
        public static final int animation_j = 2130771977;
        public static final int animation_k = 2130771978;
        public static final int animation_l = 2130771979;
        /**
         * Start of the second run: animation_l plus one would be 2130771980, but this field is
         * 2130771988, so the eight numbers 2130771980 to 2130771987 belong to no field here.
         */
        public static final int animation_m = 2130771988;
        public static final int animation_n = 2130771989;
        public static final int animation_o = 2130771990;
        public static final int animation_p = 2130771991;
        public static final int animation_q = 2130771992;
        public static final int animation_r = 2130771993;
        public static final int animation_s = 2130771994;
        public static final int animation_t = 2130771995;
        public static final int animation_u = 2130771996;
        public static final int animation_v = 2130771997;
        public static final int animation_w = 2130771998;
        public static final int animation_x = 2130771999;
        /**
         * Last field and highest value of the holder; 2130772008 sits nine above animation_x
         * (2130771999), a second gap after the one before animation_m.
         */
        public static final int animation_y = 2130772008;
    }
    /**
     * Holds 281 constants whose names run a to z, A to Z, then a0 to Z0, a1 to Z1, a2 to Z2, a3 to
     * Z3 and a4 to u4, and whose values rise strictly along that sequence from 2130968579
     * (layout_a) to 2130969757 (layout_u4), so no two are equal. The fields are written grouped by
     * letter, capitals first (A, A0, A1, A2, A3, B and so on), so neighbouring lines are usually
     * far apart in value.
     */
    public static final class Layout {
        private Layout() {}
        /**
         * layout_A (2130968605) comes straight after layout_z (2130968604) in value. layout_A0
         * (2130968801) is 196 higher because fifty-one names, B to Z and a0 to z0, lie between
         * them in the sequence.
         */
        public static final int layout_A = 2130968605;
        public static final int layout_A0 = 2130968801;
        public static final int layout_A1 = 2130968994;
        public static final int layout_A2 = 2130969332;
        public static final int layout_A3 = 2130969590;
        public static final int layout_B = 2130968606;
        public static final int layout_B0 = 2130968802;
        public static final int layout_B1 = 2130968995;
        public static final int layout_B2 = 2130969335;
        public static final int layout_B3 = 2130969591;
        public static final int layout_C = 2130968607;
        public static final int layout_C0 = 2130968803;
        public static final int layout_C1 = 2130968996;
        public static final int layout_C2 = 2130969336;
        public static final int layout_C3 = 2130969592;
        public static final int layout_D = 2130968608;
        public static final int layout_D0 = 2130968804;
        public static final int layout_D1 = 2130968997;
        public static final int layout_D2 = 2130969339;
        public static final int layout_D3 = 2130969600;
        public static final int layout_E = 2130968609;
        public static final int layout_E0 = 2130968805;
        public static final int layout_E1 = 2130968998;
        public static final int layout_E2 = 2130969340;
        public static final int layout_E3 = 2130969601;
        public static final int layout_F = 2130968610;
        public static final int layout_F0 = 2130968806;
        public static final int layout_F1 = 2130968999;
        public static final int layout_F2 = 2130969341;
        public static final int layout_F3 = 2130969606;
        public static final int layout_G = 2130968611;
        public static final int layout_G0 = 2130968807;
        public static final int layout_G1 = 2130969000;
        public static final int layout_G2 = 2130969391;
        public static final int layout_G3 = 2130969616;
        public static final int layout_H = 2130968612;
        public static final int layout_H0 = 2130968814;
        public static final int layout_H1 = 2130969004;
        public static final int layout_H2 = 2130969392;
        public static final int layout_H3 = 2130969618;
        /**
         * layout_H is 2130968612 and this is 2130968614, so 2130968613 belongs to no Layout field;
         * further gaps follow, such as layout_N at 2130968619 and layout_O at 2130968622.
         */
        public static final int layout_I = 2130968614;
        public static final int layout_I0 = 2130968815;
        public static final int layout_I1 = 2130969006;
        public static final int layout_I2 = 2130969393;
        public static final int layout_I3 = 2130969624;
        public static final int layout_J = 2130968615;
        public static final int layout_J0 = 2130968821;
        public static final int layout_J1 = 2130969010;
        public static final int layout_J2 = 2130969397;
        public static final int layout_J3 = 2130969625;
        public static final int layout_K = 2130968616;
        public static final int layout_K0 = 2130968822;
        public static final int layout_K1 = 2130969017;
        public static final int layout_K2 = 2130969399;
        public static final int layout_K3 = 2130969626;
        public static final int layout_L = 2130968617;
        public static final int layout_L0 = 2130968830;
        public static final int layout_L1 = 2130969023;
        public static final int layout_L2 = 2130969400;
        public static final int layout_L3 = 2130969630;
        public static final int layout_M = 2130968618;
        public static final int layout_M0 = 2130968831;
        public static final int layout_M1 = 2130969024;
        public static final int layout_M2 = 2130969404;
        public static final int layout_M3 = 2130969631;
        public static final int layout_N = 2130968619;
        public static final int layout_N0 = 2130968832;
        public static final int layout_N1 = 2130969027;
        public static final int layout_N2 = 2130969405;
        public static final int layout_N3 = 2130969632;
        public static final int layout_O = 2130968622;
        public static final int layout_O0 = 2130968833;
        public static final int layout_O1 = 2130969033;
        public static final int layout_O2 = 2130969408;
        public static final int layout_O3 = 2130969635;
        public static final int layout_P = 2130968623;
        public static final int layout_P0 = 2130968834;
        public static final int layout_P1 = 2130969034;
        public static final int layout_P2 = 2130969410;
        public static final int layout_P3 = 2130969636;
        public static final int layout_Q = 2130968624;
        public static final int layout_Q0 = 2130968835;
        public static final int layout_Q1 = 2130969035;
        public static final int layout_Q2 = 2130969411;
        public static final int layout_Q3 = 2130969637;
        /**
         * 2130968632, eight above layout_Q (2130968624); layout_R and layout_S are consecutive,
         * and they are the first two entries of Styleable.styleable_arr_O3.
         */
        public static final int layout_R = 2130968632;
        public static final int layout_R0 = 2130968836;
        public static final int layout_R1 = 2130969038;
        public static final int layout_R2 = 2130969412;
        public static final int layout_R3 = 2130969641;
        public static final int layout_S = 2130968633;
        public static final int layout_S0 = 2130968846;
        public static final int layout_S1 = 2130969045;
        public static final int layout_S2 = 2130969432;
        public static final int layout_S3 = 2130969642;
        public static final int layout_T = 2130968637;
        public static final int layout_T0 = 2130968874;
        public static final int layout_T1 = 2130969051;
        public static final int layout_T2 = 2130969433;
        public static final int layout_T3 = 2130969643;
        public static final int layout_U = 2130968638;
        public static final int layout_U0 = 2130968885;
        public static final int layout_U1 = 2130969053;
        public static final int layout_U2 = 2130969434;
        public static final int layout_U3 = 2130969644;
        public static final int layout_V = 2130968639;
        public static final int layout_V0 = 2130968890;
        public static final int layout_V1 = 2130969063;
        public static final int layout_V2 = 2130969435;
        public static final int layout_V3 = 2130969645;
        public static final int layout_W = 2130968640;
        public static final int layout_W0 = 2130968891;
        public static final int layout_W1 = 2130969086;
        public static final int layout_W2 = 2130969436;
        public static final int layout_W3 = 2130969646;
        public static final int layout_X = 2130968641;
        public static final int layout_X0 = 2130968892;
        public static final int layout_X1 = 2130969087;
        public static final int layout_X2 = 2130969437;
        public static final int layout_X3 = 2130969647;
        public static final int layout_Y = 2130968642;
        public static final int layout_Y0 = 2130968893;
        /**
         * 2130969173 is 86 above layout_X1 (2130969087), one of the wider steps in this holder;
         * layout_Z1 (2130969196) and layout_a2 (2130969197) follow.
         */
        public static final int layout_Y1 = 2130969173;
        public static final int layout_Y2 = 2130969448;
        public static final int layout_Y3 = 2130969648;
        public static final int layout_Z = 2130968646;
        public static final int layout_Z0 = 2130968894;
        public static final int layout_Z1 = 2130969196;
        public static final int layout_Z2 = 2130969453;
        public static final int layout_Z3 = 2130969649;
        /**
         * Lowest value in the holder. layout_a through layout_z and then layout_A through layout_H
         * form the unbroken run 2130968579 to 2130968612, 34 names for 34 values.
         */
        public static final int layout_a = 2130968579;
        public static final int layout_a0 = 2130968653;
        public static final int layout_a1 = 2130968898;
        public static final int layout_a2 = 2130969197;
        public static final int layout_a3 = 2130969456;
        public static final int layout_a4 = 2130969651;
        public static final int layout_b = 2130968580;
        public static final int layout_b0 = 2130968654;
        public static final int layout_b1 = 2130968899;
        public static final int layout_b2 = 2130969198;
        public static final int layout_b3 = 2130969457;
        public static final int layout_b4 = 2130969652;
        public static final int layout_c = 2130968581;
        public static final int layout_c0 = 2130968655;
        public static final int layout_c1 = 2130968900;
        public static final int layout_c2 = 2130969199;
        public static final int layout_c3 = 2130969459;
        public static final int layout_c4 = 2130969653;
        public static final int layout_d = 2130968582;
        public static final int layout_d0 = 2130968656;
        public static final int layout_d1 = 2130968905;
        public static final int layout_d2 = 2130969200;
        public static final int layout_d3 = 2130969468;
        public static final int layout_d4 = 2130969654;
        public static final int layout_e = 2130968583;
        public static final int layout_e0 = 2130968660;
        public static final int layout_e1 = 2130968906;
        public static final int layout_e2 = 2130969201;
        public static final int layout_e3 = 2130969469;
        public static final int layout_e4 = 2130969656;
        public static final int layout_f = 2130968584;
        public static final int layout_f0 = 2130968679;
        public static final int layout_f1 = 2130968907;
        public static final int layout_f2 = 2130969202;
        public static final int layout_f3 = 2130969470;
        public static final int layout_f4 = 2130969660;
        public static final int layout_g = 2130968585;
        public static final int layout_g0 = 2130968696;
        public static final int layout_g1 = 2130968908;
        public static final int layout_g2 = 2130969203;
        public static final int layout_g3 = 2130969471;
        public static final int layout_g4 = 2130969667;
        public static final int layout_h = 2130968586;
        public static final int layout_h0 = 2130968697;
        public static final int layout_h1 = 2130968909;
        public static final int layout_h2 = 2130969204;
        public static final int layout_h3 = 2130969478;
        public static final int layout_h4 = 2130969668;
        public static final int layout_i = 2130968587;
        public static final int layout_i0 = 2130968698;
        public static final int layout_i1 = 2130968910;
        public static final int layout_i2 = 2130969205;
        public static final int layout_i3 = 2130969486;
        public static final int layout_i4 = 2130969678;
        public static final int layout_j = 2130968588;
        public static final int layout_j0 = 2130968699;
        public static final int layout_j1 = 2130968911;
        public static final int layout_j2 = 2130969206;
        public static final int layout_j3 = 2130969526;
        public static final int layout_j4 = 2130969706;
        public static final int layout_k = 2130968589;
        public static final int layout_k0 = 2130968700;
        public static final int layout_k1 = 2130968912;
        public static final int layout_k2 = 2130969207;
        public static final int layout_k3 = 2130969527;
        public static final int layout_k4 = 2130969712;
        public static final int layout_l = 2130968590;
        public static final int layout_l0 = 2130968701;
        public static final int layout_l1 = 2130968913;
        public static final int layout_l2 = 2130969208;
        public static final int layout_l3 = 2130969528;
        public static final int layout_l4 = 2130969748;
        public static final int layout_m = 2130968591;
        public static final int layout_m0 = 2130968702;
        public static final int layout_m1 = 2130968914;
        public static final int layout_m2 = 2130969209;
        public static final int layout_m3 = 2130969530;
        public static final int layout_m4 = 2130969749;
        /**
         * 2130968592 is the one value missing from the long run of low Layout values that
         * Styleable.styleable_arr_f1 repeats, which goes from 2130968591 (layout_m) straight to
         * 2130968593 (layout_o); this value appears instead in styleable_arr_m5.
         */
        public static final int layout_n = 2130968592;
        public static final int layout_n0 = 2130968703;
        public static final int layout_n1 = 2130968915;
        public static final int layout_n2 = 2130969210;
        public static final int layout_n3 = 2130969531;
        public static final int layout_n4 = 2130969750;
        public static final int layout_o = 2130968593;
        public static final int layout_o0 = 2130968704;
        public static final int layout_o1 = 2130968916;
        public static final int layout_o2 = 2130969211;
        public static final int layout_o3 = 2130969532;
        public static final int layout_o4 = 2130969751;
        public static final int layout_p = 2130968594;
        public static final int layout_p0 = 2130968705;
        public static final int layout_p1 = 2130968918;
        public static final int layout_p2 = 2130969212;
        public static final int layout_p3 = 2130969536;
        public static final int layout_p4 = 2130969752;
        public static final int layout_q = 2130968595;
        public static final int layout_q0 = 2130968706;
        public static final int layout_q1 = 2130968919;
        public static final int layout_q2 = 2130969253;
        public static final int layout_q3 = 2130969537;
        public static final int layout_q4 = 2130969753;
        public static final int layout_r = 2130968596;
        public static final int layout_r0 = 2130968707;
        public static final int layout_r1 = 2130968920;
        public static final int layout_r2 = 2130969262;
        public static final int layout_r3 = 2130969538;
        public static final int layout_r4 = 2130969754;
        public static final int layout_s = 2130968597;
        public static final int layout_s0 = 2130968708;
        public static final int layout_s1 = 2130968921;
        public static final int layout_s2 = 2130969263;
        public static final int layout_s3 = 2130969539;
        public static final int layout_s4 = 2130969755;
        public static final int layout_t = 2130968598;
        public static final int layout_t0 = 2130968743;
        public static final int layout_t1 = 2130968941;
        public static final int layout_t2 = 2130969309;
        public static final int layout_t3 = 2130969540;
        public static final int layout_t4 = 2130969756;
        public static final int layout_u = 2130968599;
        public static final int layout_u0 = 2130968752;
        public static final int layout_u1 = 2130968966;
        public static final int layout_u2 = 2130969310;
        public static final int layout_u3 = 2130969572;
        /**
         * Highest Layout value, 2130969757, and also the last entry of styleable_arr_f1. The a4
         * names stop at u4, so there is no layout_v4 even though layout_v0 to layout_v3 exist.
         */
        public static final int layout_u4 = 2130969757;
        public static final int layout_v = 2130968600;
        public static final int layout_v0 = 2130968786;
        public static final int layout_v1 = 2130968989;
        public static final int layout_v2 = 2130969311;
        public static final int layout_v3 = 2130969583;
        public static final int layout_w = 2130968601;
        public static final int layout_w0 = 2130968793;
        public static final int layout_w1 = 2130968990;
        public static final int layout_w2 = 2130969313;
        public static final int layout_w3 = 2130969585;
        public static final int layout_x = 2130968602;
        public static final int layout_x0 = 2130968794;
        public static final int layout_x1 = 2130968991;
        public static final int layout_x2 = 2130969320;
        public static final int layout_x3 = 2130969586;
        public static final int layout_y = 2130968603;
        public static final int layout_y0 = 2130968795;
        public static final int layout_y1 = 2130968992;
        public static final int layout_y2 = 2130969328;
        public static final int layout_y3 = 2130969587;
        public static final int layout_z = 2130968604;
        public static final int layout_z0 = 2130968800;
        public static final int layout_z1 = 2130968993;
        public static final int layout_z2 = 2130969330;
        public static final int layout_z3 = 2130969589;
    }
    /**
     * Five constants whose values rise with the letters but are not consecutive: 2131427328 and
     * 2131427329, then 2131427332 and 2131427333, then 2131427355 for anim_e.
     */
    public static final class Anim {
        private Anim() {}
        public static final int anim_a = 2131427328;
        public static final int anim_b = 2131427329;
        public static final int anim_c = 2131427332;
        public static final int anim_d = 2131427333;
        public static final int anim_e = 2131427355;
    }
    /**
     * Seven constants with consecutive values, interpolator_a at 2131492864 through interpolator_g
     * at 2131492870, so each field is interpolator_a plus its letter's position from zero; for
     * example, interpolator_d is 2131492864 + 3.
     */
    public static final class Interpolator {
        private Interpolator() {}
        public static final int interpolator_a = 2131492864;
        public static final int interpolator_b = 2131492865;
        public static final int interpolator_c = 2131492866;
        public static final int interpolator_d = 2131492867;
        public static final int interpolator_e = 2131492868;
        public static final int interpolator_f = 2131492869;
        public static final int interpolator_g = 2131492870;
    }
    /**
     * Mixes int arrays with small int constants. Read in the name sequence, each styleable_arr_X
     * array sits at slot X, the following slots hold plain constants equal to 0, 1, 2 up to the
     * array's length minus one, and the slot after the last of these holds the next array. The
     * text interleaves the groups, so a constant's group is found by its name, not by its line.
     * Reading one of the int constants does not initialize Styleable, but reading an array does,
     * and that creates all of its arrays at once.
     */
    public static final class Styleable {
        private Styleable() {}
        /**
         * 29 values in ascending order; every array in this holder keeps its values ascending,
         * with eight-digit ones before ten-digit ones. Each value here equals a Layout constant,
         * among them layout_Z, layout_a0, layout_b0, layout_M0 to layout_R0, and layout_Z3 at the
         * end. The constants styleable_b to styleable_z and styleable_A to styleable_D count 0 to
         * 28, one per position, so adding or removing an entry changes how many positions the
         * group has to cover.
         */
        public static final int[] styleable_arr_a = {
                2130968646, 2130968653, 2130968654, 2130968831, 
                2130968832, 2130968833, 2130968834, 2130968835, 
                2130968836, 2130968874, 2130968893, 2130968894, 
                2130968921, 2130969010, 2130969017, 2130969023, 
                2130969024, 2130969027, 2130969045, 2130969063, 
                2130969211, 2130969313, 2130969392, 2130969399, 
                2130969400, 2130969528, 2130969532, 2130969637, 
                2130969649 };
        /**
         * Its value 25 is a position in styleable_arr_a, reached by counting b = 0 through z = 24;
         * the entry at that position is 2130969528, which is layout_l3.
         */
        public static final int styleable_A = 25;
        /**
         * Single eight-digit value 16842931, which also opens styleable_arr_X4; styleable_F = 0 is
         * the only constant in its group.
         */
        public static final int[] styleable_arr_E = {
                16842931 };
        public static final int styleable_A0 = 3;
        /**
         * One value, 16843071, found in no other array here; styleable_H = 0 is its only position
         * constant.
         */
        public static final int[] styleable_arr_G = {
                16843071 };
        public static final int styleable_A1 = 20;
        /**
         * Position 72 of styleable_arr_f1's group: a2 to z2 take 46 to 71, so A2 follows at 72,
         * and the count continues through Z2 = 97 and a3 = 98 to C3 = 126.
         */
        public static final int styleable_A2 = 72;
        /**
         * Empty array, so it has no valid positions: no constant follows it in the name sequence,
         * and slot J is taken directly by styleable_arr_J. Its length is 0, and any element read
         * throws ArrayIndexOutOfBoundsException.
         */
        public static final int[] styleable_arr_I = {
                 };
        /**
         * One of the last three positions of styleable_arr_f1 (A3 = 124, B3 = 125, C3 = 126). The
         * next slot, D3, holds an array, so no int named styleable_D3 exists.
         */
        public static final int styleable_A3 = 124;
        public static final int styleable_A4 = 2;
        public static final int styleable_A5 = 13;
        public static final int styleable_A6 = 2;
        /**
         * Six ascending values equal to layout_Z, layout_a0, layout_w0, layout_J1, layout_o3 and
         * layout_Z3; styleable_K to styleable_P count 0 to 5. Its first two values also open
         * styleable_arr_a.
         */
        public static final int[] styleable_arr_J = {
                2130968646, 2130968653, 2130968793, 2130969010, 
                2130969532, 2130969649 };
        public static final int styleable_A7 = 7;
        public static final int styleable_B = 26;
        /**
         * Seven eight-digit values, four of them consecutive (16843117 to 16843120) and two more
         * consecutive at the end (16843666, 16843667); styleable_C0 to styleable_I0 count 0 to 6.
         * The first value, 16842804, also opens styleable_arr_J0.
         */
        public static final int[] styleable_arr_B0 = {
                16842804, 16843117, 16843118, 16843119, 
                16843120, 16843666, 16843667 };
        /**
         * Two values, layout_t1 and layout_T1, at positions styleable_R = 0 and styleable_S = 1.
         */
        public static final int[] styleable_arr_Q = {
                2130968941, 2130969051 };
        public static final int styleable_B1 = 21;
        public static final int styleable_B2 = 73;
        public static final int styleable_B3 = 125;
        public static final int styleable_B4 = 3;
        public static final int styleable_B5 = 14;
        public static final int styleable_B6 = 3;
        /**
         * Eight values: one eight-digit value, then layout_n0, layout_o0, layout_d2, layout_e2,
         * layout_t2, layout_b3 and layout_c3. Its positions 0 to 7 are held by styleable_U to
         * styleable_Z and then styleable_a0 and styleable_b0, because the name sequence passes
         * from Z to a0.
         */
        public static final int[] styleable_arr_T = {
                16842994, 2130968703, 2130968704, 2130969200, 
                2130969201, 2130969309, 2130969457, 2130969459 };
        public static final int styleable_B7 = 8;
        public static final int styleable_C = 27;
        /**
         * First position constant of styleable_arr_B0's group, not of styleable_arr_c0's; the case
         * of the letter decides which group a name belongs to.
         */
        public static final int styleable_C0 = 0;
        /**
         * Six eight-digit values; styleable_d0 to styleable_i0 count 0 to 5. styleable_arr_D6
         * holds the same six numbers in the same order, but each array has its own position
         * constants, so an edit to one is not mirrored in the other.
         */
        public static final int[] styleable_arr_c0 = {
                16843036, 16843156, 16843157, 16843158, 
                16843532, 16843533 };
        public static final int styleable_C1 = 22;
        public static final int styleable_C2 = 74;
        public static final int styleable_C3 = 126;
        public static final int styleable_C4 = 4;
        public static final int styleable_C5 = 15;
        public static final int styleable_C6 = 4;
        /**
         * Two values at positions styleable_k0 = 0 and styleable_l0 = 1. 16842960 also appears in
         * styleable_arr_q4, styleable_arr_f5, styleable_arr_m5 and styleable_arr_h8, and 16843161
         * appears in styleable_arr_m0 and styleable_arr_K6.
         */
        public static final int[] styleable_arr_j0 = {
                16842960, 16843161 };
        public static final int styleable_C7 = 9;
        public static final int styleable_D = 28;
        public static final int styleable_D0 = 1;
        /**
         * Four eight-digit values, the last three consecutive (16843849 to 16843851); positions 0
         * to 3 are styleable_n0 to styleable_q0.
         */
        public static final int[] styleable_arr_m0 = {
                16843161, 16843849, 16843850, 16843851 };
        /**
         * One eight-digit value, then layout_h3, layout_O3 and layout_P3; positions 0 to 3 are
         * styleable_s0 to styleable_v0.
         */
        public static final int[] styleable_arr_r0 = {
                16843033, 2130969478, 2130969635, 2130969636 };
        /**
         * One eight-digit value, then layout_L3, layout_M3 and layout_N3. Positions 0 to 3 are
         * styleable_x0, styleable_y0, styleable_z0 and styleable_A0, crossing from the small
         * letters to the capitals of the 0 series.
         */
        public static final int[] styleable_arr_w0 = {
                16843074, 2130969630, 2130969631, 2130969632 };
        /**
         * 21 values: 16842804, then Layout values such as layout_U to layout_Y, layout_d1 to
         * layout_g1 and layout_i1 to layout_l1, ending with layout_F3. Positions run from
         * styleable_K0 through styleable_Z0 (0 to 15) into styleable_a1 to styleable_e1 (16 to
         * 20), which is why styleable_arr_f1 takes the next slot.
         */
        public static final int[] styleable_arr_J0 = {
                16842804, 2130968638, 2130968639, 2130968640, 
                2130968641, 2130968642, 2130968905, 2130968906, 
                2130968907, 2130968908, 2130968910, 2130968911, 
                2130968912, 2130968913, 2130968966, 2130968990, 
                2130968999, 2130969086, 2130969173, 2130969572, 
                2130969606 };
        /**
         * The largest array, 127 values: two eight-digit ones, then Layout values that begin with
         * layout_a to layout_m and layout_o to layout_G and end with layout_j4 and layout_l4 to
         * layout_u4. Positions 0 to 126 are held by styleable_g1 through styleable_C3; for
         * example, styleable_A1 is 20 because g1 to z1 take 0 to 19, and styleable_a2 is 46
         * because A1 to Z1 take 20 to 45.
         */
        public static final int[] styleable_arr_f1 = {
                16842839, 16842926, 2130968579, 2130968580, 
                2130968581, 2130968582, 2130968583, 2130968584, 
                2130968585, 2130968586, 2130968587, 2130968588, 
                2130968589, 2130968590, 2130968591, 2130968593, 
                2130968594, 2130968595, 2130968596, 2130968597, 
                2130968598, 2130968599, 2130968600, 2130968601, 
                2130968602, 2130968603, 2130968604, 2130968605, 
                2130968606, 2130968607, 2130968608, 2130968609, 
                2130968610, 2130968611, 2130968615, 2130968616, 
                2130968617, 2130968618, 2130968619, 2130968637, 
                2130968679, 2130968696, 2130968697, 2130968698, 
                2130968699, 2130968700, 2130968705, 2130968706, 
                2130968743, 2130968752, 2130968801, 2130968802, 
                2130968803, 2130968804, 2130968805, 2130968806, 
                2130968807, 2130968814, 2130968815, 2130968821, 
                2130968846, 2130968890, 2130968891, 2130968892, 
                2130968898, 2130968900, 2130968915, 2130968916, 
                2130968918, 2130968919, 2130968920, 2130969023, 
                2130969038, 2130969196, 2130969197, 2130969198, 
                2130969199, 2130969202, 2130969203, 2130969204, 
                2130969205, 2130969206, 2130969207, 2130969208, 
                2130969209, 2130969210, 2130969339, 2130969340, 
                2130969341, 2130969391, 2130969393, 2130969408, 
                2130969410, 2130969411, 2130969412, 2130969434, 
                2130969435, 2130969436, 2130969437, 2130969469, 
                2130969470, 2130969539, 2130969583, 2130969585, 
                2130969586, 2130969587, 2130969589, 2130969590, 
                2130969591, 2130969592, 2130969600, 2130969601, 
                2130969651, 2130969652, 2130969653, 2130969654, 
                2130969706, 2130969748, 2130969749, 2130969750, 
                2130969751, 2130969752, 2130969753, 2130969754, 
                2130969755, 2130969756, 2130969757 };
        public static final int styleable_D1 = 23;
        public static final int styleable_D2 = 75;
        /**
         * One value, layout_O, which no other array here lists; styleable_E3 = 0 is its only
         * position.
         */
        public static final int[] styleable_arr_D3 = {
                2130968622 };
        public static final int styleable_D4 = 5;
        public static final int styleable_D5 = 16;
        public static final int styleable_D7 = 10;
        public static final int styleable_E0 = 2;
        /**
         * Two eight-digit values and layout_P; positions 0 to 2 are styleable_G3, styleable_H3 and
         * styleable_I3. 16843173 also opens styleable_arr_K4.
         */
        public static final int[] styleable_arr_F3 = {
                16843173, 16843551, 2130968623 };
        public static final int styleable_E1 = 24;
        public static final int styleable_E2 = 76;
        /**
         * One eight-digit value, then layout_l0, layout_r0 and layout_s0; positions 0 to 3 are
         * styleable_K3 to styleable_N3.
         */
        public static final int[] styleable_arr_J3 = {
                16843015, 2130968701, 2130968707, 2130968708 };
        public static final int styleable_E3 = 0;
        public static final int styleable_E4 = 6;
        public static final int styleable_E5 = 17;
        public static final int styleable_E6 = 0;
        public static final int styleable_E7 = 11;
        public static final int styleable_F = 0;
        public static final int styleable_F0 = 3;
        /**
         * Eight Layout values and nothing else: layout_R, layout_S, layout_e0, layout_z0,
         * layout_h1, layout_H1, layout_d3 and layout_H3. Positions 0 to 7 are styleable_P3 to
         * styleable_W3.
         */
        public static final int[] styleable_arr_O3 = {
                2130968632, 2130968633, 2130968660, 2130968800, 
                2130968909, 2130969004, 2130969468, 2130969618 };
        public static final int styleable_F1 = 25;
        public static final int styleable_F2 = 77;
        /**
         * Seven consecutive values, 2130968991 to 2130968997, which are layout_x1, layout_y1,
         * layout_z1 and layout_A1 to layout_D1. Positions 0 to 6 run styleable_Y3 and
         * styleable_Z3, then styleable_a4 to styleable_e4.
         */
        public static final int[] styleable_arr_X3 = {
                2130968991, 2130968992, 2130968993, 2130968994, 
                2130968995, 2130968996, 2130968997 };
        public static final int styleable_F4 = 7;
        public static final int styleable_F5 = 18;
        public static final int styleable_F6 = 1;
        public static final int styleable_F7 = 12;
        public static final int styleable_G0 = 4;
        public static final int styleable_G1 = 26;
        /**
         * Five eight-digit values followed by layout_v1, layout_E1, layout_F1, layout_G1 and
         * layout_i4; positions 0 to 9 are styleable_g4 to styleable_p4.
         */
        public static final int[] styleable_arr_f4 = {
                16844082, 16844083, 16844095, 16844143, 
                16844144, 2130968989, 2130968998, 2130968999, 
                2130969000, 2130969678 };
        public static final int styleable_G2 = 78;
        public static final int styleable_G3 = 0;
        public static final int styleable_G4 = 8;
        public static final int styleable_G5 = 19;
        public static final int styleable_G6 = 2;
        public static final int styleable_G7 = 13;
        public static final int styleable_H = 0;
        public static final int styleable_H0 = 5;
        public static final int styleable_H1 = 27;
        /**
         * Three eight-digit values; positions 0 to 2 are styleable_r4, styleable_s4 and
         * styleable_t4. styleable_arr_u4 holds the first and third of these numbers.
         */
        public static final int[] styleable_arr_q4 = {
                16842755, 16842960, 16842961 };
        public static final int styleable_H2 = 79;
        public static final int styleable_H3 = 1;
        public static final int styleable_H4 = 9;
        public static final int styleable_H5 = 20;
        public static final int styleable_H6 = 3;
        public static final int styleable_H7 = 14;
        public static final int styleable_I0 = 6;
        public static final int styleable_I1 = 28;
        /**
         * Two values, both also in styleable_arr_q4, where they stand at positions 0 and 2. Here
         * they are at 0 and 1 (styleable_v4, styleable_w4), so a position from one array does not
         * carry over to the other.
         */
        public static final int[] styleable_arr_u4 = {
                16842755, 16842961 };
        public static final int styleable_I2 = 80;
        public static final int styleable_I3 = 2;
        public static final int styleable_I4 = 10;
        public static final int styleable_I5 = 21;
        public static final int styleable_I6 = 4;
        public static final int styleable_I7 = 15;
        public static final int styleable_J1 = 29;
        public static final int styleable_J2 = 81;
        /**
         * Twelve eight-digit values, the last four consecutive (16844048 to 16844051); positions 0
         * to 11 are styleable_y4, styleable_z4 and styleable_A4 to styleable_J4.
         */
        public static final int[] styleable_arr_x4 = {
                16843165, 16843166, 16843169, 16843170, 
                16843171, 16843172, 16843265, 16843275, 
                16844048, 16844049, 16844050, 16844051 };
        public static final int styleable_J4 = 11;
        public static final int styleable_J5 = 22;
        public static final int styleable_J6 = 5;
        public static final int styleable_J7 = 16;
        public static final int styleable_K = 0;
        public static final int styleable_K0 = 0;
        public static final int styleable_K1 = 30;
        public static final int styleable_K2 = 82;
        /**
         * Two values; 16844052 is one above the last entry of styleable_arr_x4. The positions are
         * styleable_L4 = 0 and styleable_M4 = 1.
         */
        public static final int[] styleable_arr_K4 = {
                16843173, 16844052 };
        public static final int styleable_K3 = 0;
        public static final int styleable_K5 = 23;
        public static final int styleable_K7 = 17;
        public static final int styleable_L = 1;
        public static final int styleable_L0 = 1;
        public static final int styleable_L1 = 31;
        public static final int styleable_L2 = 83;
        /**
         * Five eight-digit values, then layout_Z0, layout_b1, layout_r2 and layout_Z2; positions 0
         * to 8 are styleable_O4 to styleable_W4. 16842927 also opens styleable_arr_s7.
         */
        public static final int[] styleable_arr_N4 = {
                16842927, 16842948, 16843046, 16843047, 
                16843048, 2130968894, 2130968899, 2130969262, 
                2130969453 };
        public static final int styleable_L3 = 1;
        public static final int styleable_L4 = 0;
        public static final int styleable_L5 = 24;
        /**
         * Four eight-digit values starting with 16842931, the sole entry of styleable_arr_E.
         * Positions 0 to 3 are styleable_Y4, styleable_Z4, styleable_a5 and styleable_b5.
         */
        public static final int[] styleable_arr_X4 = {
                16842931, 16842996, 16842997, 16843137 };
        public static final int styleable_L6 = 0;
        public static final int styleable_L7 = 18;
        public static final int styleable_M = 2;
        public static final int styleable_M0 = 2;
        public static final int styleable_M1 = 32;
        public static final int styleable_M2 = 84;
        /**
         * Two consecutive values, 16843436 and 16843437, at positions styleable_d5 = 0 and
         * styleable_e5 = 1.
         */
        public static final int[] styleable_arr_c5 = {
                16843436, 16843437 };
        public static final int styleable_M3 = 2;
        public static final int styleable_M4 = 1;
        public static final int styleable_M7 = 19;
        public static final int styleable_N = 3;
        public static final int styleable_N0 = 3;
        public static final int styleable_N1 = 33;
        public static final int styleable_N2 = 85;
        /**
         * Six eight-digit values; positions 0 to 5 are styleable_g5 to styleable_l5. Its first
         * five numbers also appear in styleable_arr_m5, but 16843232 does not: that array has
         * 16843233 after 16843231.
         */
        public static final int[] styleable_arr_f5 = {
                16842766, 16842960, 16843156, 16843230, 
                16843231, 16843232 };
        public static final int styleable_N3 = 3;
        public static final int styleable_N5 = 0;
        /**
         * 25 values: thirteen eight-digit ones, then twelve ten-digit ones such as layout_n,
         * layout_H, layout_I, layout_Q, layout_L0 and layout_e4. One of them, 2130969265, matches
         * no Layout field. Positions run styleable_n5 to styleable_z5 (0 to 12) and styleable_A5
         * to styleable_L5 (13 to 24).
         */
        public static final int[] styleable_arr_m5 = {
                16842754, 16842766, 16842960, 16843014, 
                16843156, 16843230, 16843231, 16843233, 
                16843234, 16843235, 16843236, 16843237, 
                16843375, 2130968592, 2130968612, 2130968614, 
                2130968624, 2130968830, 2130969027, 2130969033, 
                2130969034, 2130969265, 2130969320, 2130969448, 
                2130969656 };
        public static final int styleable_N6 = 0;
        public static final int styleable_N7 = 20;
        public static final int styleable_O = 4;
        public static final int styleable_O0 = 4;
        public static final int styleable_O1 = 34;
        public static final int styleable_O2 = 86;
        /**
         * Seven eight-digit values, six of them consecutive (16843052 to 16843057), then layout_J2
         * and layout_j3; positions 0 to 8 are styleable_N5 to styleable_V5. 16842926 is also the
         * second value of styleable_arr_f1.
         */
        public static final int[] styleable_arr_M5 = {
                16842926, 16843052, 16843053, 16843054, 
                16843055, 16843056, 16843057, 2130969397, 
                2130969526 };
        public static final int styleable_O4 = 0;
        public static final int styleable_O5 = 1;
        public static final int styleable_O6 = 1;
        public static final int styleable_O7 = 21;
        public static final int styleable_P = 5;
        public static final int styleable_P0 = 5;
        public static final int styleable_P1 = 35;
        public static final int styleable_P2 = 87;
        /**
         * Two eight-digit values and layout_y2; positions 0 to 2 are styleable_X5, styleable_Y5
         * and styleable_Z5. 16843126 also appears in styleable_arr_x6.
         */
        public static final int[] styleable_arr_W5 = {
                16843126, 16843465, 2130969328 };
        public static final int styleable_P3 = 0;
        public static final int styleable_P4 = 1;
        public static final int styleable_P5 = 2;
        public static final int styleable_P6 = 2;
        public static final int styleable_P7 = 22;
        public static final int styleable_Q0 = 6;
        public static final int styleable_Q1 = 36;
        public static final int styleable_Q2 = 88;
        /**
         * One value, layout_i3; styleable_b6 = 0 is its only position.
         */
        public static final int[] styleable_arr_a6 = {
                2130969486 };
        public static final int styleable_Q3 = 1;
        public static final int styleable_Q4 = 2;
        public static final int styleable_Q5 = 3;
        public static final int styleable_Q6 = 3;
        public static final int styleable_Q7 = 23;
        public static final int styleable_R = 0;
        public static final int styleable_R0 = 7;
        public static final int styleable_R1 = 37;
        public static final int styleable_R2 = 89;
        /**
         * Two Layout values, layout_z2 and layout_C2, at positions styleable_d6 = 0 and
         * styleable_e6 = 1.
         */
        public static final int[] styleable_arr_c6 = {
                2130969330, 2130969336 };
        public static final int styleable_R3 = 2;
        public static final int styleable_R4 = 3;
        public static final int styleable_R5 = 4;
        public static final int styleable_R6 = 4;
        public static final int styleable_R7 = 24;
        public static final int styleable_S = 1;
        public static final int styleable_S0 = 8;
        public static final int styleable_S1 = 38;
        public static final int styleable_S2 = 90;
        /**
         * Four eight-digit values and thirteen Layout values from layout_v0 to layout_k4;
         * positions 0 to 16 are styleable_g6 to styleable_w6. For example, styleable_p6 = 9, and
         * position 9 holds 2130969087, which is layout_X1.
         */
        public static final int[] styleable_arr_f6 = {
                16842970, 16843039, 16843296, 16843364, 
                2130968786, 2130968822, 2130968885, 2130969006, 
                2130969035, 2130969087, 2130969404, 2130969405, 
                2130969432, 2130969433, 2130969527, 2130969536, 
                2130969712 };
        public static final int styleable_S3 = 3;
        public static final int styleable_S4 = 4;
        public static final int styleable_S5 = 5;
        public static final int styleable_S6 = 5;
        public static final int styleable_S7 = 25;
        public static final int styleable_T0 = 9;
        public static final int styleable_T1 = 39;
        public static final int styleable_T2 = 91;
        /**
         * Four eight-digit values and layout_H2, which also sits in styleable_arr_a and
         * styleable_arr_s7. Positions 0 to 4 are styleable_y6, styleable_z6, styleable_A6,
         * styleable_B6 and styleable_C6.
         */
        public static final int[] styleable_arr_x6 = {
                16842930, 16843126, 16843131, 16843362, 
                2130969392 };
        public static final int styleable_T3 = 4;
        public static final int styleable_T4 = 5;
        public static final int styleable_T5 = 6;
        public static final int styleable_T6 = 6;
        public static final int styleable_T7 = 26;
        public static final int styleable_U = 0;
        public static final int styleable_U0 = 10;
        public static final int styleable_U1 = 40;
        public static final int styleable_U2 = 92;
        /**
         * The same six numbers, in the same order, as styleable_arr_c0, but a separate array
         * object with its own positions, styleable_E6 to styleable_J6 (0 to 5).
         */
        public static final int[] styleable_arr_D6 = {
                16843036, 16843156, 16843157, 16843158, 
                16843532, 16843533 };
        public static final int styleable_U3 = 5;
        public static final int styleable_U4 = 6;
        public static final int styleable_U5 = 7;
        public static final int styleable_U6 = 7;
        public static final int styleable_U7 = 27;
        public static final int styleable_V = 1;
        public static final int styleable_V0 = 11;
        public static final int styleable_V1 = 41;
        public static final int styleable_V2 = 93;
        /**
         * One value, 16843161, also present in styleable_arr_j0 and styleable_arr_m0; styleable_L6
         * = 0 is its only position.
         */
        public static final int[] styleable_arr_K6 = {
                16843161 };
        public static final int styleable_V3 = 6;
        public static final int styleable_V4 = 7;
        public static final int styleable_V5 = 8;
        public static final int styleable_V6 = 8;
        public static final int styleable_V7 = 28;
        public static final int styleable_W = 2;
        public static final int styleable_W0 = 12;
        public static final int styleable_W1 = 42;
        public static final int styleable_W2 = 94;
        /**
         * Three eight-digit values, then eleven Layout values from layout_a3 to layout_h4.
         * Positions 0 to 13 run styleable_N6 to styleable_Z6, then styleable_a7 = 13.
         */
        public static final int[] styleable_arr_M6 = {
                16843044, 16843045, 16843074, 2130969456, 
                2130969471, 2130969537, 2130969538, 2130969540, 
                2130969624, 2130969625, 2130969626, 2130969660, 
                2130969667, 2130969668 };
        public static final int styleable_W3 = 7;
        public static final int styleable_W4 = 8;
        public static final int styleable_W6 = 9;
        public static final int styleable_W7 = 29;
        public static final int styleable_X = 3;
        public static final int styleable_X0 = 13;
        public static final int styleable_X1 = 43;
        public static final int styleable_X2 = 95;
        /**
         * Twelve eight-digit values and four Layout values (layout_w1, layout_F1, layout_u3,
         * layout_F3); positions 0 to 15 are styleable_c7 to styleable_r7. layout_F1 also sits in
         * styleable_arr_J0 and styleable_arr_f4.
         */
        public static final int[] styleable_arr_b7 = {
                16842901, 16842902, 16842903, 16842904, 
                16842906, 16842907, 16843105, 16843106, 
                16843107, 16843108, 16843692, 16844165, 
                2130968990, 2130968999, 2130969572, 2130969606 };
        public static final int styleable_X5 = 0;
        public static final int styleable_X6 = 10;
        public static final int styleable_Y = 4;
        public static final int styleable_Y0 = 14;
        public static final int styleable_Y1 = 44;
        public static final int styleable_Y2 = 96;
        /**
         * 30 values: two eight-digit ones, then Layout values that include two consecutive runs,
         * layout_M0 to layout_R0 and layout_R3 to layout_Y3. Positions run styleable_t7 to
         * styleable_z7 (0 to 6) and styleable_A7 to styleable_W7 (7 to 29).
         */
        public static final int[] styleable_arr_s7 = {
                16842927, 16843072, 2130968702, 2130968794, 
                2130968795, 2130968831, 2130968832, 2130968833, 
                2130968834, 2130968835, 2130968836, 2130969211, 
                2130969212, 2130969253, 2130969263, 2130969310, 
                2130969311, 2130969392, 2130969528, 2130969530, 
                2130969531, 2130969637, 2130969641, 2130969642, 
                2130969643, 2130969644, 2130969645, 2130969646, 
                2130969647, 2130969648 };
        public static final int styleable_Y3 = 0;
        public static final int styleable_Y4 = 0;
        public static final int styleable_Y5 = 1;
        public static final int styleable_Y6 = 11;
        public static final int styleable_Y7 = 0;
        public static final int styleable_Z = 5;
        public static final int styleable_Z0 = 15;
        public static final int styleable_Z1 = 45;
        public static final int styleable_Z2 = 97;
        /**
         * Two eight-digit values, then layout_A2, layout_B2 and layout_G3; positions 0 to 4 are
         * styleable_Y7, styleable_Z7, styleable_a8, styleable_b8 and styleable_c8.
         */
        public static final int[] styleable_arr_X7 = {
                16842752, 16842970, 2130969332, 2130969335, 
                2130969616 };
        public static final int styleable_Z3 = 1;
        public static final int styleable_Z4 = 1;
        public static final int styleable_Z5 = 2;
        public static final int styleable_Z6 = 12;
        public static final int styleable_Z7 = 1;
        public static final int styleable_a0 = 6;
        public static final int styleable_a1 = 16;
        public static final int styleable_a2 = 46;
        public static final int styleable_a3 = 98;
        /**
         * One eight-digit value and the consecutive layout_c0 and layout_d0; its positions are
         * styleable_e8, styleable_f8 and styleable_g8 (0 to 2).
         */
        public static final int[] styleable_arr_d8 = {
                16842964, 2130968655, 2130968656 };
        public static final int styleable_a4 = 2;
        public static final int styleable_a5 = 2;
        public static final int styleable_a7 = 13;
        public static final int styleable_a8 = 2;
        public static final int styleable_b = 0;
        public static final int styleable_b0 = 7;
        public static final int styleable_b1 = 17;
        public static final int styleable_b2 = 47;
        public static final int styleable_b3 = 99;
        public static final int styleable_b4 = 3;
        public static final int styleable_b5 = 3;
        /**
         * Last array in the name sequence: three eight-digit values at positions styleable_i8,
         * styleable_j8 and styleable_k8 (0 to 2). No Styleable name comes after k8.
         */
        public static final int[] styleable_arr_h8 = {
                16842960, 16842994, 16842995 };
        public static final int styleable_b6 = 0;
        public static final int styleable_b8 = 3;
        public static final int styleable_c = 1;
        public static final int styleable_c1 = 18;
        public static final int styleable_c2 = 48;
        public static final int styleable_c3 = 100;
        public static final int styleable_c4 = 4;
        public static final int styleable_c7 = 0;
        public static final int styleable_c8 = 4;
        public static final int styleable_d = 2;
        public static final int styleable_d0 = 0;
        public static final int styleable_d1 = 19;
        public static final int styleable_d2 = 49;
        public static final int styleable_d3 = 101;
        public static final int styleable_d4 = 5;
        public static final int styleable_d5 = 0;
        public static final int styleable_d6 = 0;
        public static final int styleable_d7 = 1;
        public static final int styleable_e = 3;
        public static final int styleable_e0 = 1;
        public static final int styleable_e1 = 20;
        public static final int styleable_e2 = 50;
        public static final int styleable_e3 = 102;
        public static final int styleable_e4 = 6;
        public static final int styleable_e5 = 1;
        public static final int styleable_e6 = 1;
        public static final int styleable_e7 = 2;
        public static final int styleable_e8 = 0;
        public static final int styleable_f = 4;
        public static final int styleable_f0 = 2;
        public static final int styleable_f2 = 51;
        public static final int styleable_f3 = 103;
        public static final int styleable_f7 = 3;
        public static final int styleable_f8 = 1;
        public static final int styleable_g = 5;
        public static final int styleable_g0 = 3;
        public static final int styleable_g1 = 0;
        public static final int styleable_g2 = 52;
        public static final int styleable_g3 = 104;
        public static final int styleable_g4 = 0;
        public static final int styleable_g5 = 0;
        public static final int styleable_g6 = 0;
        public static final int styleable_g7 = 4;
        public static final int styleable_g8 = 2;
        public static final int styleable_h = 6;
        public static final int styleable_h0 = 4;
        public static final int styleable_h1 = 1;
        public static final int styleable_h2 = 53;
        public static final int styleable_h3 = 105;
        public static final int styleable_h4 = 1;
        public static final int styleable_h5 = 1;
        public static final int styleable_h6 = 1;
        public static final int styleable_h7 = 5;
        public static final int styleable_i = 7;
        public static final int styleable_i0 = 5;
        public static final int styleable_i1 = 2;
        public static final int styleable_i2 = 54;
        public static final int styleable_i3 = 106;
        public static final int styleable_i4 = 2;
        public static final int styleable_i5 = 2;
        public static final int styleable_i6 = 2;
        public static final int styleable_i7 = 6;
        public static final int styleable_i8 = 0;
        public static final int styleable_j = 8;
        public static final int styleable_j1 = 3;
        public static final int styleable_j2 = 55;
        public static final int styleable_j3 = 107;
        public static final int styleable_j4 = 3;
        public static final int styleable_j5 = 3;
        public static final int styleable_j6 = 3;
        public static final int styleable_j7 = 7;
        public static final int styleable_j8 = 1;
        public static final int styleable_k = 9;
        public static final int styleable_k0 = 0;
        public static final int styleable_k1 = 4;
        public static final int styleable_k2 = 56;
        public static final int styleable_k3 = 108;
        public static final int styleable_k4 = 4;
        public static final int styleable_k5 = 4;
        public static final int styleable_k6 = 4;
        public static final int styleable_k7 = 8;
        public static final int styleable_k8 = 2;
        public static final int styleable_l = 10;
        public static final int styleable_l0 = 1;
        public static final int styleable_l1 = 5;
        public static final int styleable_l2 = 57;
        public static final int styleable_l3 = 109;
        public static final int styleable_l4 = 5;
        public static final int styleable_l5 = 5;
        public static final int styleable_l6 = 5;
        public static final int styleable_l7 = 9;
        public static final int styleable_m = 11;
        public static final int styleable_m1 = 6;
        public static final int styleable_m2 = 58;
        public static final int styleable_m3 = 110;
        public static final int styleable_m4 = 6;
        public static final int styleable_m6 = 6;
        public static final int styleable_m7 = 10;
        public static final int styleable_n = 12;
        public static final int styleable_n0 = 0;
        public static final int styleable_n1 = 7;
        public static final int styleable_n2 = 59;
        public static final int styleable_n3 = 111;
        public static final int styleable_n4 = 7;
        public static final int styleable_n5 = 0;
        public static final int styleable_n6 = 7;
        public static final int styleable_n7 = 11;
        public static final int styleable_o = 13;
        public static final int styleable_o0 = 1;
        public static final int styleable_o1 = 8;
        public static final int styleable_o2 = 60;
        public static final int styleable_o3 = 112;
        public static final int styleable_o4 = 8;
        public static final int styleable_o5 = 1;
        public static final int styleable_o6 = 8;
        public static final int styleable_o7 = 12;
        public static final int styleable_p = 14;
        public static final int styleable_p0 = 2;
        public static final int styleable_p1 = 9;
        public static final int styleable_p2 = 61;
        public static final int styleable_p3 = 113;
        public static final int styleable_p4 = 9;
        public static final int styleable_p5 = 2;
        public static final int styleable_p6 = 9;
        public static final int styleable_p7 = 13;
        public static final int styleable_q = 15;
        public static final int styleable_q0 = 3;
        public static final int styleable_q1 = 10;
        public static final int styleable_q2 = 62;
        public static final int styleable_q3 = 114;
        public static final int styleable_q5 = 3;
        public static final int styleable_q6 = 10;
        public static final int styleable_q7 = 14;
        public static final int styleable_r = 16;
        public static final int styleable_r1 = 11;
        public static final int styleable_r2 = 63;
        public static final int styleable_r3 = 115;
        public static final int styleable_r4 = 0;
        public static final int styleable_r5 = 4;
        public static final int styleable_r6 = 11;
        public static final int styleable_r7 = 15;
        public static final int styleable_s = 17;
        public static final int styleable_s0 = 0;
        public static final int styleable_s1 = 12;
        public static final int styleable_s2 = 64;
        public static final int styleable_s3 = 116;
        public static final int styleable_s4 = 1;
        public static final int styleable_s5 = 5;
        public static final int styleable_s6 = 12;
        public static final int styleable_t = 18;
        public static final int styleable_t0 = 1;
        public static final int styleable_t1 = 13;
        public static final int styleable_t2 = 65;
        public static final int styleable_t3 = 117;
        public static final int styleable_t4 = 2;
        public static final int styleable_t5 = 6;
        public static final int styleable_t6 = 13;
        public static final int styleable_t7 = 0;
        public static final int styleable_u = 19;
        public static final int styleable_u0 = 2;
        public static final int styleable_u1 = 14;
        public static final int styleable_u2 = 66;
        public static final int styleable_u3 = 118;
        public static final int styleable_u5 = 7;
        public static final int styleable_u6 = 14;
        public static final int styleable_u7 = 1;
        public static final int styleable_v = 20;
        public static final int styleable_v0 = 3;
        public static final int styleable_v1 = 15;
        public static final int styleable_v2 = 67;
        public static final int styleable_v3 = 119;
        public static final int styleable_v4 = 0;
        public static final int styleable_v5 = 8;
        public static final int styleable_v6 = 15;
        public static final int styleable_v7 = 2;
        public static final int styleable_w = 21;
        public static final int styleable_w1 = 16;
        public static final int styleable_w2 = 68;
        public static final int styleable_w3 = 120;
        public static final int styleable_w4 = 1;
        public static final int styleable_w5 = 9;
        public static final int styleable_w6 = 16;
        public static final int styleable_w7 = 3;
        public static final int styleable_x = 22;
        public static final int styleable_x0 = 0;
        public static final int styleable_x1 = 17;
        public static final int styleable_x2 = 69;
        public static final int styleable_x3 = 121;
        public static final int styleable_x5 = 10;
        public static final int styleable_x7 = 4;
        public static final int styleable_y = 23;
        public static final int styleable_y0 = 1;
        public static final int styleable_y1 = 18;
        public static final int styleable_y2 = 70;
        public static final int styleable_y3 = 122;
        public static final int styleable_y4 = 0;
        public static final int styleable_y5 = 11;
        public static final int styleable_y6 = 0;
        public static final int styleable_y7 = 5;
        public static final int styleable_z = 24;
        public static final int styleable_z0 = 2;
        public static final int styleable_z1 = 19;
        public static final int styleable_z2 = 71;
        public static final int styleable_z3 = 123;
        public static final int styleable_z4 = 1;
        public static final int styleable_z5 = 12;
        public static final int styleable_z6 = 1;
        /**
         * Position 6 of styleable_arr_s7's group and the last small-letter name in it; the count
         * carries on through the capitals, starting with styleable_A7 = 7.
         */
        public static final int styleable_z7 = 6;
    }
    /**
     * Two consecutive values, 2131034112 and 2131034113. Because the holder is named Integer, the
     * plain name Integer inside R2 means this class, not java.lang.Integer.
     */
    public static final class Integer {
        private Integer() {}
        public static final int integer_a = 2131034112;
        public static final int integer_b = 2131034113;
    }
    /**
     * Six consecutive values, bool_a at 2130837507 through bool_f at 2130837512, each one above
     * the previous letter's.
     */
    public static final class Bool {
        private Bool() {}
        public static final int bool_a = 2130837507;
        public static final int bool_b = 2130837508;
        public static final int bool_c = 2130837509;
        public static final int bool_d = 2130837510;
        public static final int bool_e = 2130837511;
        public static final int bool_f = 2130837512;
    }
    /**
     * Values rise along the name sequence a to z, A to Z, a0 to z0 and A0 to I0, from 2131099648
     * (color2_a) to 2131099972 (color2_I0), so none repeats. The text lists each capital with its
     * 0 form and then each small letter with its 0 form, so adjacent lines are not adjacent
     * values.
     */
    public static final class Color2 {
        private Color2() {}
        public static final int color2_A = 2131099674;
        public static final int color2_A0 = 2131099959;
        public static final int color2_B = 2131099675;
        public static final int color2_B0 = 2131099963;
        public static final int color2_C = 2131099676;
        public static final int color2_C0 = 2131099964;
        public static final int color2_D = 2131099677;
        public static final int color2_D0 = 2131099965;
        public static final int color2_E = 2131099678;
        public static final int color2_E0 = 2131099966;
        public static final int color2_F = 2131099679;
        public static final int color2_F0 = 2131099967;
        public static final int color2_G = 2131099680;
        public static final int color2_G0 = 2131099968;
        public static final int color2_H = 2131099681;
        public static final int color2_H0 = 2131099971;
        public static final int color2_I = 2131099682;
        public static final int color2_I0 = 2131099972;
        public static final int color2_J = 2131099683;
        public static final int color2_K = 2131099684;
        public static final int color2_L = 2131099685;
        public static final int color2_M = 2131099686;
        public static final int color2_N = 2131099687;
        public static final int color2_O = 2131099688;
        /**
         * First gap in this holder: color2_O is 2131099688 and this is 2131099765, 77 higher. From
         * here to color2_W the values are consecutive again.
         */
        public static final int color2_P = 2131099765;
        public static final int color2_Q = 2131099766;
        public static final int color2_R = 2131099767;
        public static final int color2_S = 2131099768;
        public static final int color2_T = 2131099769;
        public static final int color2_U = 2131099770;
        public static final int color2_V = 2131099771;
        public static final int color2_W = 2131099772;
        /**
         * 2131099774, skipping 2131099773 after color2_W at 2131099772. Similar single skips occur
         * later, for instance color2_c0 at 2131099780 after color2_b0 at 2131099778.
         */
        public static final int color2_X = 2131099774;
        public static final int color2_Y = 2131099775;
        public static final int color2_Z = 2131099776;
        /**
         * Lowest value in Color2. The small letters take 2131099648 to 2131099673, and the
         * capitals continue from color2_A at 2131099674 through color2_O, so that stretch is
         * unbroken.
         */
        public static final int color2_a = 2131099648;
        public static final int color2_a0 = 2131099777;
        public static final int color2_b = 2131099649;
        public static final int color2_b0 = 2131099778;
        public static final int color2_c = 2131099650;
        public static final int color2_c0 = 2131099780;
        public static final int color2_d = 2131099651;
        public static final int color2_d0 = 2131099781;
        public static final int color2_e = 2131099652;
        public static final int color2_e0 = 2131099782;
        public static final int color2_f = 2131099653;
        public static final int color2_f0 = 2131099783;
        public static final int color2_g = 2131099654;
        public static final int color2_g0 = 2131099784;
        public static final int color2_h = 2131099655;
        public static final int color2_h0 = 2131099785;
        public static final int color2_i = 2131099656;
        public static final int color2_i0 = 2131099786;
        public static final int color2_j = 2131099657;
        public static final int color2_j0 = 2131099787;
        public static final int color2_k = 2131099658;
        public static final int color2_k0 = 2131099788;
        public static final int color2_l = 2131099659;
        /**
         * Jumps from 2131099788 (color2_k0) to 2131099902, a step of 114, the widest between
         * neighbouring names in this holder; color2_m0 follows at 2131099903 before another jump
         * to 2131099944.
         */
        public static final int color2_l0 = 2131099902;
        public static final int color2_m = 2131099660;
        public static final int color2_m0 = 2131099903;
        public static final int color2_n = 2131099661;
        public static final int color2_n0 = 2131099944;
        public static final int color2_o = 2131099662;
        public static final int color2_o0 = 2131099945;
        public static final int color2_p = 2131099663;
        public static final int color2_p0 = 2131099946;
        public static final int color2_q = 2131099664;
        public static final int color2_q0 = 2131099947;
        public static final int color2_r = 2131099665;
        public static final int color2_r0 = 2131099948;
        public static final int color2_s = 2131099666;
        public static final int color2_s0 = 2131099949;
        public static final int color2_t = 2131099667;
        public static final int color2_t0 = 2131099950;
        public static final int color2_u = 2131099668;
        public static final int color2_u0 = 2131099951;
        public static final int color2_v = 2131099669;
        public static final int color2_v0 = 2131099954;
        public static final int color2_w = 2131099670;
        public static final int color2_w0 = 2131099955;
        public static final int color2_x = 2131099671;
        public static final int color2_x0 = 2131099956;
        public static final int color2_y = 2131099672;
        public static final int color2_y0 = 2131099957;
        public static final int color2_z = 2131099673;
        public static final int color2_z0 = 2131099958;
    }
    /**
     * Twenty-nine values. style_a to style_z and style_A are consecutive, 2131886083 to
     * 2131886109, then style_B and style_C jump to 2131886296 and 2131886297.
     */
    public static final class Style {
        private Style() {}
        public static final int style_A = 2131886109;
        /**
         * 187 above style_A, the one break in this holder's run; style_C follows it by one.
         */
        public static final int style_B = 2131886296;
        public static final int style_C = 2131886297;
        public static final int style_a = 2131886083;
        public static final int style_b = 2131886084;
        public static final int style_c = 2131886085;
        public static final int style_d = 2131886086;
        public static final int style_e = 2131886087;
        public static final int style_f = 2131886088;
        public static final int style_g = 2131886089;
        public static final int style_h = 2131886090;
        public static final int style_i = 2131886091;
        public static final int style_j = 2131886092;
        public static final int style_k = 2131886093;
        public static final int style_l = 2131886094;
        public static final int style_m = 2131886095;
        public static final int style_n = 2131886096;
        public static final int style_o = 2131886097;
        public static final int style_p = 2131886098;
        public static final int style_q = 2131886099;
        public static final int style_r = 2131886100;
        public static final int style_s = 2131886101;
        public static final int style_t = 2131886102;
        public static final int style_u = 2131886103;
        public static final int style_v = 2131886104;
        public static final int style_w = 2131886105;
        public static final int style_x = 2131886106;
        public static final int style_y = 2131886107;
        public static final int style_z = 2131886108;
    }
    /**
     * Values rise along a to z, A to Z, a0 to Z0, a1 to z1 and A1 to W1, from 2131361811 (id_a) to
     * 2131362810 (id_W1). Lines list each capital with its 0 and 1 forms, then each small letter
     * the same way, so reading order and value order differ.
     */
    public static final class Id {
        private Id() {}
        public static final int id_A = 2131361837;
        public static final int id_A0 = 2131362113;
        public static final int id_A1 = 2131362504;
        public static final int id_B = 2131361838;
        public static final int id_B0 = 2131362199;
        public static final int id_B1 = 2131362505;
        public static final int id_C = 2131361839;
        public static final int id_C0 = 2131362200;
        public static final int id_C1 = 2131362506;
        public static final int id_D = 2131361840;
        public static final int id_D0 = 2131362202;
        public static final int id_D1 = 2131362507;
        public static final int id_E = 2131361841;
        public static final int id_E0 = 2131362203;
        public static final int id_E1 = 2131362508;
        public static final int id_F = 2131361842;
        public static final int id_F0 = 2131362301;
        public static final int id_F1 = 2131362509;
        public static final int id_G = 2131361843;
        public static final int id_G0 = 2131362338;
        public static final int id_G1 = 2131362514;
        /**
         * First break in Id: id_G is 2131361843 and this is 2131361848, so the four numbers
         * between belong to no Id field. id_H to id_Z and id_a0 then run unbroken to 2131361867.
         */
        public static final int id_H = 2131361848;
        public static final int id_H0 = 2131362351;
        public static final int id_H1 = 2131362515;
        public static final int id_I = 2131361849;
        public static final int id_I0 = 2131362352;
        public static final int id_I1 = 2131362517;
        public static final int id_J = 2131361850;
        public static final int id_J0 = 2131362354;
        public static final int id_J1 = 2131362518;
        public static final int id_K = 2131361851;
        public static final int id_K0 = 2131362355;
        public static final int id_K1 = 2131362533;
        public static final int id_L = 2131361852;
        public static final int id_L0 = 2131362356;
        public static final int id_L1 = 2131362534;
        public static final int id_M = 2131361853;
        public static final int id_M0 = 2131362358;
        public static final int id_M1 = 2131362536;
        public static final int id_N = 2131361854;
        public static final int id_N0 = 2131362359;
        public static final int id_N1 = 2131362538;
        public static final int id_O = 2131361855;
        public static final int id_O0 = 2131362366;
        public static final int id_O1 = 2131362543;
        public static final int id_P = 2131361856;
        public static final int id_P0 = 2131362394;
        /**
         * 2131362755, a step of 212 above id_O1 (2131362543), the widest between neighbouring Id
         * names; id_P1 and id_Q1 are consecutive.
         */
        public static final int id_P1 = 2131362755;
        public static final int id_Q = 2131361857;
        public static final int id_Q0 = 2131362395;
        public static final int id_Q1 = 2131362756;
        public static final int id_R = 2131361858;
        public static final int id_R0 = 2131362396;
        public static final int id_R1 = 2131362758;
        public static final int id_S = 2131361859;
        public static final int id_S0 = 2131362405;
        public static final int id_S1 = 2131362788;
        public static final int id_T = 2131361860;
        public static final int id_T0 = 2131362406;
        public static final int id_T1 = 2131362789;
        public static final int id_U = 2131361861;
        public static final int id_U0 = 2131362424;
        public static final int id_U1 = 2131362790;
        public static final int id_V = 2131361862;
        public static final int id_V0 = 2131362426;
        public static final int id_V1 = 2131362792;
        public static final int id_W = 2131361863;
        public static final int id_W0 = 2131362427;
        public static final int id_W1 = 2131362810;
        public static final int id_X = 2131361864;
        public static final int id_X0 = 2131362428;
        public static final int id_Y = 2131361865;
        public static final int id_Y0 = 2131362430;
        public static final int id_Z = 2131361866;
        public static final int id_Z0 = 2131362431;
        /**
         * Lowest Id value. id_a to id_z take 2131361811 to 2131361836, and id_A continues at
         * 2131361837, so the capitals follow the small letters in value.
         */
        public static final int id_a = 2131361811;
        public static final int id_a0 = 2131361867;
        public static final int id_a1 = 2131362432;
        public static final int id_b = 2131361812;
        public static final int id_b0 = 2131361873;
        public static final int id_b1 = 2131362433;
        public static final int id_c = 2131361813;
        public static final int id_c0 = 2131361885;
        public static final int id_c1 = 2131362434;
        public static final int id_d = 2131361814;
        public static final int id_d0 = 2131361898;
        public static final int id_d1 = 2131362435;
        public static final int id_e = 2131361815;
        public static final int id_e0 = 2131361913;
        public static final int id_e1 = 2131362436;
        public static final int id_f = 2131361816;
        public static final int id_f0 = 2131361930;
        public static final int id_f1 = 2131362437;
        public static final int id_g = 2131361817;
        public static final int id_g0 = 2131361931;
        public static final int id_g1 = 2131362438;
        public static final int id_h = 2131361818;
        public static final int id_h0 = 2131361937;
        public static final int id_h1 = 2131362439;
        public static final int id_i = 2131361819;
        public static final int id_i0 = 2131361955;
        public static final int id_i1 = 2131362441;
        public static final int id_j = 2131361820;
        public static final int id_j0 = 2131361957;
        public static final int id_j1 = 2131362447;
        public static final int id_k = 2131361821;
        public static final int id_k0 = 2131361968;
        public static final int id_k1 = 2131362466;
        public static final int id_l = 2131361822;
        public static final int id_l0 = 2131361969;
        public static final int id_l1 = 2131362467;
        public static final int id_m = 2131361823;
        public static final int id_m0 = 2131361979;
        public static final int id_m1 = 2131362469;
        public static final int id_n = 2131361824;
        public static final int id_n0 = 2131361980;
        public static final int id_n1 = 2131362474;
        public static final int id_o = 2131361825;
        public static final int id_o0 = 2131361988;
        public static final int id_o1 = 2131362475;
        public static final int id_p = 2131361826;
        public static final int id_p0 = 2131362009;
        public static final int id_p1 = 2131362476;
        public static final int id_q = 2131361827;
        public static final int id_q0 = 2131362041;
        public static final int id_q1 = 2131362491;
        public static final int id_r = 2131361828;
        public static final int id_r0 = 2131362042;
        public static final int id_r1 = 2131362493;
        public static final int id_s = 2131361829;
        public static final int id_s0 = 2131362069;
        public static final int id_s1 = 2131362496;
        public static final int id_t = 2131361830;
        public static final int id_t0 = 2131362070;
        public static final int id_t1 = 2131362497;
        public static final int id_u = 2131361831;
        public static final int id_u0 = 2131362079;
        public static final int id_u1 = 2131362498;
        public static final int id_v = 2131361832;
        public static final int id_v0 = 2131362086;
        public static final int id_v1 = 2131362499;
        public static final int id_w = 2131361833;
        public static final int id_w0 = 2131362093;
        public static final int id_w1 = 2131362500;
        public static final int id_x = 2131361834;
        public static final int id_x0 = 2131362094;
        public static final int id_x1 = 2131362501;
        public static final int id_y = 2131361835;
        public static final int id_y0 = 2131362099;
        public static final int id_y1 = 2131362502;
        public static final int id_z = 2131361836;
        public static final int id_z0 = 2131362110;
        public static final int id_z1 = 2131362503;
    }
    /**
     * Values rise along a to z, A to Z, a0 to Z0 and a1 to p1, from 2131165188 (dimen_a) to
     * 2131165673 (dimen_p1). dimen_a through dimen_C0 form one unbroken run, 2131165188 to
     * 2131165268, 81 names for 81 values; after that the holder breaks into shorter runs.
     */
    public static final class Dimen {
        private Dimen() {}
        public static final int dimen_A = 2131165214;
        public static final int dimen_A0 = 2131165266;
        public static final int dimen_B = 2131165215;
        public static final int dimen_B0 = 2131165267;
        public static final int dimen_C = 2131165216;
        public static final int dimen_C0 = 2131165268;
        public static final int dimen_D = 2131165217;
        /**
         * 2131165276 follows dimen_C0 at 2131165268, leaving 2131165269 to 2131165275 without a
         * Dimen field. dimen_D0 to dimen_J0 then run unbroken to 2131165282.
         */
        public static final int dimen_D0 = 2131165276;
        public static final int dimen_E = 2131165218;
        public static final int dimen_E0 = 2131165277;
        public static final int dimen_F = 2131165219;
        public static final int dimen_F0 = 2131165278;
        public static final int dimen_G = 2131165220;
        public static final int dimen_G0 = 2131165279;
        public static final int dimen_H = 2131165221;
        public static final int dimen_H0 = 2131165280;
        public static final int dimen_I = 2131165222;
        public static final int dimen_I0 = 2131165281;
        public static final int dimen_J = 2131165223;
        public static final int dimen_J0 = 2131165282;
        public static final int dimen_K = 2131165224;
        public static final int dimen_K0 = 2131165333;
        public static final int dimen_L = 2131165225;
        public static final int dimen_L0 = 2131165334;
        public static final int dimen_M = 2131165226;
        public static final int dimen_M0 = 2131165338;
        public static final int dimen_N = 2131165227;
        public static final int dimen_N0 = 2131165339;
        public static final int dimen_O = 2131165228;
        public static final int dimen_O0 = 2131165340;
        public static final int dimen_P = 2131165229;
        public static final int dimen_P0 = 2131165341;
        public static final int dimen_Q = 2131165230;
        public static final int dimen_Q0 = 2131165342;
        public static final int dimen_R = 2131165231;
        public static final int dimen_R0 = 2131165343;
        public static final int dimen_S = 2131165232;
        public static final int dimen_S0 = 2131165344;
        public static final int dimen_T = 2131165233;
        /**
         * Widest step in Dimen: 2131165635 is 291 above dimen_S0 (2131165344). dimen_T0 through
         * dimen_h1 are then consecutive up to 2131165649.
         */
        public static final int dimen_T0 = 2131165635;
        public static final int dimen_U = 2131165234;
        public static final int dimen_U0 = 2131165636;
        public static final int dimen_V = 2131165235;
        public static final int dimen_V0 = 2131165637;
        public static final int dimen_W = 2131165236;
        public static final int dimen_W0 = 2131165638;
        public static final int dimen_X = 2131165237;
        public static final int dimen_X0 = 2131165639;
        public static final int dimen_Y = 2131165238;
        public static final int dimen_Y0 = 2131165640;
        public static final int dimen_Z = 2131165239;
        public static final int dimen_Z0 = 2131165641;
        public static final int dimen_a = 2131165188;
        public static final int dimen_a0 = 2131165240;
        public static final int dimen_a1 = 2131165642;
        public static final int dimen_b = 2131165189;
        public static final int dimen_b0 = 2131165241;
        public static final int dimen_b1 = 2131165643;
        public static final int dimen_c = 2131165190;
        public static final int dimen_c0 = 2131165242;
        public static final int dimen_c1 = 2131165644;
        public static final int dimen_d = 2131165191;
        public static final int dimen_d0 = 2131165243;
        public static final int dimen_d1 = 2131165645;
        public static final int dimen_e = 2131165192;
        public static final int dimen_e0 = 2131165244;
        public static final int dimen_e1 = 2131165646;
        public static final int dimen_f = 2131165193;
        public static final int dimen_f0 = 2131165245;
        public static final int dimen_f1 = 2131165647;
        public static final int dimen_g = 2131165194;
        public static final int dimen_g0 = 2131165246;
        public static final int dimen_g1 = 2131165648;
        public static final int dimen_h = 2131165195;
        public static final int dimen_h0 = 2131165247;
        public static final int dimen_h1 = 2131165649;
        public static final int dimen_i = 2131165196;
        public static final int dimen_i0 = 2131165248;
        public static final int dimen_i1 = 2131165666;
        public static final int dimen_j = 2131165197;
        public static final int dimen_j0 = 2131165249;
        public static final int dimen_j1 = 2131165667;
        public static final int dimen_k = 2131165198;
        public static final int dimen_k0 = 2131165250;
        public static final int dimen_k1 = 2131165668;
        public static final int dimen_l = 2131165199;
        public static final int dimen_l0 = 2131165251;
        public static final int dimen_l1 = 2131165669;
        public static final int dimen_m = 2131165200;
        public static final int dimen_m0 = 2131165252;
        public static final int dimen_m1 = 2131165670;
        public static final int dimen_n = 2131165201;
        public static final int dimen_n0 = 2131165253;
        public static final int dimen_n1 = 2131165671;
        public static final int dimen_o = 2131165202;
        public static final int dimen_o0 = 2131165254;
        public static final int dimen_o1 = 2131165672;
        public static final int dimen_p = 2131165203;
        public static final int dimen_p0 = 2131165255;
        public static final int dimen_p1 = 2131165673;
        public static final int dimen_q = 2131165204;
        public static final int dimen_q0 = 2131165256;
        public static final int dimen_r = 2131165205;
        public static final int dimen_r0 = 2131165257;
        public static final int dimen_s = 2131165206;
        public static final int dimen_s0 = 2131165258;
        public static final int dimen_t = 2131165207;
        public static final int dimen_t0 = 2131165259;
        public static final int dimen_u = 2131165208;
        public static final int dimen_u0 = 2131165260;
        public static final int dimen_v = 2131165209;
        public static final int dimen_v0 = 2131165261;
        public static final int dimen_w = 2131165210;
        public static final int dimen_w0 = 2131165262;
        public static final int dimen_x = 2131165211;
        public static final int dimen_x0 = 2131165263;
        public static final int dimen_y = 2131165212;
        public static final int dimen_y0 = 2131165264;
        public static final int dimen_z = 2131165213;
        public static final int dimen_z0 = 2131165265;
    }
    /**
     * Values rise along a to z, A to Z, a0 to z0 and A0 to W0, from 2131230731 (drawable_a) to
     * 2131231148 (drawable_W0). drawable_a through drawable_A0 are consecutive, 2131230731 to
     * 2131230809, 79 names for 79 values.
     */
    public static final class Drawable {
        private Drawable() {}
        public static final int drawable_A = 2131230757;
        public static final int drawable_A0 = 2131230809;
        public static final int drawable_B = 2131230758;
        /**
         * 2131230836, 27 above drawable_A0; drawable_B0 to drawable_I0 then run unbroken to
         * 2131230843.
         */
        public static final int drawable_B0 = 2131230836;
        public static final int drawable_C = 2131230759;
        public static final int drawable_C0 = 2131230837;
        public static final int drawable_D = 2131230760;
        public static final int drawable_D0 = 2131230838;
        public static final int drawable_E = 2131230761;
        public static final int drawable_E0 = 2131230839;
        public static final int drawable_F = 2131230762;
        public static final int drawable_F0 = 2131230840;
        public static final int drawable_G = 2131230763;
        public static final int drawable_G0 = 2131230841;
        public static final int drawable_H = 2131230764;
        public static final int drawable_H0 = 2131230842;
        public static final int drawable_I = 2131230765;
        public static final int drawable_I0 = 2131230843;
        public static final int drawable_J = 2131230766;
        /**
         * 2131231034; drawable_J0 to drawable_U0 are consecutive up to 2131231045, and drawable_V0
         * and drawable_W0 jump again to 2131231147 and 2131231148.
         */
        public static final int drawable_J0 = 2131231034;
        public static final int drawable_K = 2131230767;
        public static final int drawable_K0 = 2131231035;
        public static final int drawable_L = 2131230768;
        public static final int drawable_L0 = 2131231036;
        public static final int drawable_M = 2131230769;
        public static final int drawable_M0 = 2131231037;
        public static final int drawable_N = 2131230770;
        public static final int drawable_N0 = 2131231038;
        public static final int drawable_O = 2131230771;
        public static final int drawable_O0 = 2131231039;
        public static final int drawable_P = 2131230772;
        public static final int drawable_P0 = 2131231040;
        public static final int drawable_Q = 2131230773;
        public static final int drawable_Q0 = 2131231041;
        public static final int drawable_R = 2131230774;
        public static final int drawable_R0 = 2131231042;
        public static final int drawable_S = 2131230775;
        public static final int drawable_S0 = 2131231043;
        public static final int drawable_T = 2131230776;
        public static final int drawable_T0 = 2131231044;
        public static final int drawable_U = 2131230777;
        public static final int drawable_U0 = 2131231045;
        public static final int drawable_V = 2131230778;
        public static final int drawable_V0 = 2131231147;
        public static final int drawable_W = 2131230779;
        public static final int drawable_W0 = 2131231148;
        public static final int drawable_X = 2131230780;
        public static final int drawable_Y = 2131230781;
        public static final int drawable_Z = 2131230782;
        public static final int drawable_a = 2131230731;
        public static final int drawable_a0 = 2131230783;
        public static final int drawable_b = 2131230732;
        public static final int drawable_b0 = 2131230784;
        public static final int drawable_c = 2131230733;
        public static final int drawable_c0 = 2131230785;
        public static final int drawable_d = 2131230734;
        public static final int drawable_d0 = 2131230786;
        public static final int drawable_e = 2131230735;
        public static final int drawable_e0 = 2131230787;
        public static final int drawable_f = 2131230736;
        public static final int drawable_f0 = 2131230788;
        public static final int drawable_g = 2131230737;
        public static final int drawable_g0 = 2131230789;
        public static final int drawable_h = 2131230738;
        public static final int drawable_h0 = 2131230790;
        public static final int drawable_i = 2131230739;
        public static final int drawable_i0 = 2131230791;
        public static final int drawable_j = 2131230740;
        public static final int drawable_j0 = 2131230792;
        public static final int drawable_k = 2131230741;
        public static final int drawable_k0 = 2131230793;
        public static final int drawable_l = 2131230742;
        public static final int drawable_l0 = 2131230794;
        public static final int drawable_m = 2131230743;
        public static final int drawable_m0 = 2131230795;
        public static final int drawable_n = 2131230744;
        public static final int drawable_n0 = 2131230796;
        public static final int drawable_o = 2131230745;
        public static final int drawable_o0 = 2131230797;
        public static final int drawable_p = 2131230746;
        public static final int drawable_p0 = 2131230798;
        public static final int drawable_q = 2131230747;
        public static final int drawable_q0 = 2131230799;
        public static final int drawable_r = 2131230748;
        public static final int drawable_r0 = 2131230800;
        public static final int drawable_s = 2131230749;
        public static final int drawable_s0 = 2131230801;
        public static final int drawable_t = 2131230750;
        public static final int drawable_t0 = 2131230802;
        public static final int drawable_u = 2131230751;
        public static final int drawable_u0 = 2131230803;
        public static final int drawable_v = 2131230752;
        public static final int drawable_v0 = 2131230804;
        public static final int drawable_w = 2131230753;
        public static final int drawable_w0 = 2131230805;
        public static final int drawable_x = 2131230754;
        public static final int drawable_x0 = 2131230806;
        public static final int drawable_y = 2131230755;
        public static final int drawable_y0 = 2131230807;
        public static final int drawable_z = 2131230756;
        public static final int drawable_z0 = 2131230808;
    }
    /**
     * Unlike the other holders, values here do not rise along the name sequence, so no field's
     * value can be worked out from a neighbour's. For example, string_k is 2131951636 while
     * string_l is 2131951635, and string_E0 (2131951751) lies below string_D0 (2131951759). The
     * names reach a 5 series that stops at string_L5, and the values span 2131951616 (string_a) to
     * 2131952240 (string_L5).
     */
    public static final class String {
        private String() {}
        public static final int string_A = 2131951654;
        public static final int string_A0 = 2131951702;
        public static final int string_A1 = 2131951805;
        public static final int string_A2 = 2131951902;
        public static final int string_A3 = 2131951987;
        public static final int string_A4 = 2131952177;
        public static final int string_A5 = 2131952229;
        public static final int string_B = 2131951655;
        public static final int string_B0 = 2131951703;
        public static final int string_B1 = 2131951806;
        public static final int string_B2 = 2131951903;
        public static final int string_B3 = 2131951988;
        /**
         * 2131952183, above string_A4 (2131952177) and string_D4 to string_H4 (2131952178 to
         * 2131952182). In the 4 series, B4 and C4 sit above those letters that come later in the
         * alphabet.
         */
        public static final int string_B4 = 2131952183;
        public static final int string_B5 = 2131952230;
        public static final int string_C = 2131951656;
        public static final int string_C0 = 2131951704;
        public static final int string_C1 = 2131951807;
        public static final int string_C2 = 2131951904;
        public static final int string_C3 = 2131951989;
        public static final int string_C4 = 2131952184;
        public static final int string_C5 = 2131952231;
        public static final int string_D = 2131951657;
        /**
         * 2131951759, above string_E0 to string_H0 (2131951751 to 2131951754) and below string_I0
         * (2131951761).
         */
        public static final int string_D0 = 2131951759;
        public static final int string_D1 = 2131951808;
        public static final int string_D2 = 2131951905;
        public static final int string_D3 = 2131951990;
        public static final int string_D4 = 2131952178;
        public static final int string_D5 = 2131952232;
        public static final int string_E = 2131951658;
        public static final int string_E0 = 2131951751;
        public static final int string_E1 = 2131951809;
        public static final int string_E2 = 2131951907;
        public static final int string_E3 = 2131951992;
        public static final int string_E4 = 2131952179;
        public static final int string_E5 = 2131952233;
        public static final int string_F = 2131951659;
        public static final int string_F0 = 2131951752;
        public static final int string_F1 = 2131951810;
        public static final int string_F2 = 2131951908;
        public static final int string_F3 = 2131951995;
        public static final int string_F4 = 2131952180;
        public static final int string_F5 = 2131952234;
        public static final int string_G = 2131951660;
        public static final int string_G0 = 2131951753;
        public static final int string_G1 = 2131951811;
        public static final int string_G2 = 2131951941;
        public static final int string_G3 = 2131951997;
        public static final int string_G4 = 2131952181;
        public static final int string_G5 = 2131952235;
        public static final int string_H = 2131951661;
        public static final int string_H0 = 2131951754;
        public static final int string_H1 = 2131951812;
        public static final int string_H2 = 2131951942;
        public static final int string_H3 = 2131952027;
        public static final int string_H4 = 2131952182;
        public static final int string_H5 = 2131952236;
        public static final int string_I = 2131951662;
        public static final int string_I0 = 2131951761;
        public static final int string_I1 = 2131951813;
        public static final int string_I2 = 2131951943;
        public static final int string_I3 = 2131952028;
        public static final int string_I4 = 2131952185;
        public static final int string_I5 = 2131952237;
        public static final int string_J = 2131951663;
        public static final int string_J0 = 2131951762;
        public static final int string_J1 = 2131951814;
        public static final int string_J2 = 2131951944;
        public static final int string_J3 = 2131952029;
        public static final int string_J4 = 2131952186;
        public static final int string_J5 = 2131952238;
        public static final int string_K = 2131951664;
        public static final int string_K0 = 2131951763;
        public static final int string_K1 = 2131951815;
        public static final int string_K2 = 2131951945;
        public static final int string_K3 = 2131952110;
        public static final int string_K4 = 2131952187;
        public static final int string_K5 = 2131952239;
        public static final int string_L = 2131951665;
        public static final int string_L0 = 2131951764;
        public static final int string_L1 = 2131951816;
        public static final int string_L2 = 2131951946;
        public static final int string_L3 = 2131952111;
        public static final int string_L4 = 2131952188;
        public static final int string_L5 = 2131952240;
        public static final int string_M = 2131951666;
        public static final int string_M0 = 2131951765;
        public static final int string_M1 = 2131951817;
        public static final int string_M2 = 2131951947;
        public static final int string_M3 = 2131952112;
        public static final int string_M4 = 2131952189;
        public static final int string_N = 2131951667;
        public static final int string_N0 = 2131951766;
        public static final int string_N1 = 2131951818;
        public static final int string_N2 = 2131951948;
        public static final int string_N3 = 2131952113;
        public static final int string_N4 = 2131952190;
        public static final int string_O = 2131951668;
        public static final int string_O0 = 2131951767;
        public static final int string_O1 = 2131951819;
        public static final int string_O2 = 2131951949;
        public static final int string_O3 = 2131952114;
        public static final int string_O4 = 2131952191;
        public static final int string_P = 2131951669;
        public static final int string_P0 = 2131951768;
        public static final int string_P1 = 2131951820;
        public static final int string_P2 = 2131951950;
        public static final int string_P3 = 2131952115;
        public static final int string_P4 = 2131952192;
        public static final int string_Q = 2131951670;
        public static final int string_Q0 = 2131951769;
        public static final int string_Q1 = 2131951821;
        public static final int string_Q2 = 2131951951;
        public static final int string_Q3 = 2131952116;
        public static final int string_Q4 = 2131952193;
        public static final int string_R = 2131951671;
        /**
         * 2131951774, above string_S0 to string_V0 (2131951770 to 2131951773) and just below
         * string_W0 (2131951775), another place where letter order and value order part.
         */
        public static final int string_R0 = 2131951774;
        public static final int string_R1 = 2131951822;
        public static final int string_R2 = 2131951952;
        public static final int string_R3 = 2131952117;
        public static final int string_R4 = 2131952194;
        public static final int string_S = 2131951672;
        public static final int string_S0 = 2131951770;
        public static final int string_S1 = 2131951823;
        public static final int string_S2 = 2131951953;
        public static final int string_S3 = 2131952118;
        public static final int string_S4 = 2131952195;
        public static final int string_T = 2131951673;
        public static final int string_T0 = 2131951771;
        public static final int string_T1 = 2131951824;
        public static final int string_T2 = 2131951954;
        /**
         * 2131952032, far below string_K3 to string_S3 (2131952110 to 2131952118). From T3 on, the
         * capitals of the 3 series return to the range just after string_J3 (2131952029), and
         * string_Y3 (2131952039) even sits above string_Z3 (2131952037).
         */
        public static final int string_T3 = 2131952032;
        public static final int string_T4 = 2131952196;
        public static final int string_U = 2131951674;
        public static final int string_U0 = 2131951772;
        public static final int string_U1 = 2131951825;
        public static final int string_U2 = 2131951955;
        public static final int string_U3 = 2131952033;
        public static final int string_U4 = 2131952197;
        public static final int string_V = 2131951675;
        public static final int string_V0 = 2131951773;
        public static final int string_V1 = 2131951826;
        public static final int string_V2 = 2131951956;
        public static final int string_V3 = 2131952034;
        public static final int string_V4 = 2131952198;
        public static final int string_W = 2131951676;
        public static final int string_W0 = 2131951775;
        public static final int string_W1 = 2131951827;
        public static final int string_W2 = 2131951957;
        public static final int string_W3 = 2131952035;
        public static final int string_W4 = 2131952199;
        public static final int string_X = 2131951677;
        public static final int string_X0 = 2131951776;
        public static final int string_X1 = 2131951828;
        public static final int string_X2 = 2131951958;
        public static final int string_X3 = 2131952036;
        public static final int string_X4 = 2131952200;
        public static final int string_Y = 2131951678;
        public static final int string_Y0 = 2131951777;
        public static final int string_Y1 = 2131951829;
        public static final int string_Y2 = 2131951959;
        public static final int string_Y3 = 2131952039;
        public static final int string_Y4 = 2131952201;
        public static final int string_Z = 2131951679;
        public static final int string_Z0 = 2131951778;
        public static final int string_Z1 = 2131951830;
        public static final int string_Z2 = 2131951960;
        public static final int string_Z3 = 2131952037;
        public static final int string_Z4 = 2131952202;
        /**
         * Lowest String value. string_a and string_b are consecutive, but string_c is 2131951619,
         * so 2131951618 has no String field, and string_f leaps to 2131951629 after string_e at
         * 2131951621.
         */
        public static final int string_a = 2131951616;
        public static final int string_a0 = 2131951680;
        public static final int string_a1 = 2131951779;
        public static final int string_a2 = 2131951831;
        public static final int string_a3 = 2131951961;
        public static final int string_a4 = 2131952038;
        public static final int string_a5 = 2131952203;
        public static final int string_b = 2131951617;
        public static final int string_b0 = 2131951681;
        public static final int string_b1 = 2131951780;
        public static final int string_b2 = 2131951832;
        public static final int string_b3 = 2131951962;
        public static final int string_b4 = 2131952040;
        public static final int string_b5 = 2131952204;
        public static final int string_c = 2131951619;
        public static final int string_c0 = 2131951682;
        public static final int string_c1 = 2131951781;
        public static final int string_c2 = 2131951833;
        public static final int string_c3 = 2131951963;
        public static final int string_c4 = 2131952041;
        public static final int string_c5 = 2131952205;
        public static final int string_d = 2131951620;
        public static final int string_d0 = 2131951683;
        public static final int string_d1 = 2131951782;
        public static final int string_d2 = 2131951834;
        public static final int string_d3 = 2131951964;
        public static final int string_d4 = 2131952044;
        public static final int string_d5 = 2131952206;
        public static final int string_e = 2131951621;
        public static final int string_e0 = 2131951684;
        public static final int string_e1 = 2131951783;
        public static final int string_e2 = 2131951835;
        public static final int string_e3 = 2131951965;
        public static final int string_e4 = 2131952042;
        public static final int string_e5 = 2131952207;
        public static final int string_f = 2131951629;
        public static final int string_f0 = 2131951689;
        public static final int string_f1 = 2131951784;
        public static final int string_f2 = 2131951877;
        public static final int string_f3 = 2131951966;
        public static final int string_f4 = 2131952043;
        public static final int string_f5 = 2131952208;
        public static final int string_g = 2131951630;
        public static final int string_g0 = 2131951690;
        public static final int string_g1 = 2131951785;
        public static final int string_g2 = 2131951878;
        public static final int string_g3 = 2131951967;
        public static final int string_g4 = 2131952045;
        public static final int string_g5 = 2131952209;
        public static final int string_h = 2131951631;
        public static final int string_h0 = 2131951691;
        public static final int string_h1 = 2131951786;
        public static final int string_h2 = 2131951883;
        public static final int string_h3 = 2131951968;
        public static final int string_h4 = 2131952046;
        public static final int string_h5 = 2131952210;
        public static final int string_i = 2131951632;
        public static final int string_i0 = 2131951726;
        public static final int string_i1 = 2131951787;
        public static final int string_i2 = 2131951884;
        public static final int string_i3 = 2131951969;
        public static final int string_i4 = 2131952047;
        public static final int string_i5 = 2131952211;
        public static final int string_j = 2131951633;
        public static final int string_j0 = 2131951727;
        public static final int string_j1 = 2131951788;
        public static final int string_j2 = 2131951885;
        public static final int string_j3 = 2131951970;
        public static final int string_j4 = 2131952048;
        public static final int string_j5 = 2131952212;
        /**
         * 2131951636, one above string_l (2131951635), so k and l are swapped relative to their
         * letters; string_m then jumps to 2131951640.
         */
        public static final int string_k = 2131951636;
        public static final int string_k0 = 2131951728;
        public static final int string_k1 = 2131951789;
        public static final int string_k2 = 2131951886;
        public static final int string_k3 = 2131951971;
        public static final int string_k4 = 2131952051;
        public static final int string_k5 = 2131952213;
        public static final int string_l = 2131951635;
        public static final int string_l0 = 2131951729;
        public static final int string_l1 = 2131951795;
        public static final int string_l2 = 2131951887;
        public static final int string_l3 = 2131951972;
        public static final int string_l4 = 2131952049;
        public static final int string_l5 = 2131952214;
        public static final int string_m = 2131951640;
        public static final int string_m0 = 2131951730;
        public static final int string_m1 = 2131951796;
        public static final int string_m2 = 2131951888;
        public static final int string_m3 = 2131951973;
        public static final int string_m4 = 2131952050;
        public static final int string_m5 = 2131952215;
        public static final int string_n = 2131951641;
        public static final int string_n0 = 2131951731;
        public static final int string_n1 = 2131951790;
        public static final int string_n2 = 2131951889;
        public static final int string_n3 = 2131951974;
        public static final int string_n4 = 2131952052;
        public static final int string_n5 = 2131952216;
        public static final int string_o = 2131951642;
        public static final int string_o0 = 2131951732;
        public static final int string_o1 = 2131951791;
        public static final int string_o2 = 2131951890;
        public static final int string_o3 = 2131951975;
        public static final int string_o4 = 2131952053;
        public static final int string_o5 = 2131952217;
        public static final int string_p = 2131951643;
        public static final int string_p0 = 2131951692;
        public static final int string_p1 = 2131951792;
        public static final int string_p2 = 2131951892;
        public static final int string_p3 = 2131951976;
        public static final int string_p4 = 2131952166;
        public static final int string_p5 = 2131952218;
        public static final int string_q = 2131951644;
        public static final int string_q0 = 2131951693;
        public static final int string_q1 = 2131951793;
        public static final int string_q2 = 2131951893;
        public static final int string_q3 = 2131951977;
        public static final int string_q4 = 2131952167;
        public static final int string_q5 = 2131952219;
        public static final int string_r = 2131951645;
        public static final int string_r0 = 2131951694;
        public static final int string_r1 = 2131951794;
        public static final int string_r2 = 2131951894;
        public static final int string_r3 = 2131951978;
        public static final int string_r4 = 2131952168;
        public static final int string_r5 = 2131952220;
        public static final int string_s = 2131951646;
        public static final int string_s0 = 2131951698;
        public static final int string_s1 = 2131951797;
        public static final int string_s2 = 2131951895;
        public static final int string_s3 = 2131951979;
        public static final int string_s4 = 2131952169;
        public static final int string_s5 = 2131952221;
        public static final int string_t = 2131951647;
        public static final int string_t0 = 2131951695;
        public static final int string_t1 = 2131951798;
        public static final int string_t2 = 2131951896;
        public static final int string_t3 = 2131951980;
        public static final int string_t4 = 2131952170;
        public static final int string_t5 = 2131952222;
        public static final int string_u = 2131951648;
        public static final int string_u0 = 2131951696;
        public static final int string_u1 = 2131951799;
        public static final int string_u2 = 2131951897;
        public static final int string_u3 = 2131951981;
        public static final int string_u4 = 2131952171;
        public static final int string_u5 = 2131952223;
        public static final int string_v = 2131951649;
        public static final int string_v0 = 2131951697;
        public static final int string_v1 = 2131951800;
        public static final int string_v2 = 2131951898;
        public static final int string_v3 = 2131951982;
        public static final int string_v4 = 2131952172;
        public static final int string_v5 = 2131952224;
        public static final int string_w = 2131951650;
        public static final int string_w0 = 2131951699;
        public static final int string_w1 = 2131951801;
        public static final int string_w2 = 2131951899;
        public static final int string_w3 = 2131951983;
        public static final int string_w4 = 2131952173;
        public static final int string_w5 = 2131952225;
        public static final int string_x = 2131951651;
        public static final int string_x0 = 2131951700;
        public static final int string_x1 = 2131951802;
        public static final int string_x2 = 2131951900;
        public static final int string_x3 = 2131951984;
        public static final int string_x4 = 2131952174;
        public static final int string_x5 = 2131952226;
        public static final int string_y = 2131951652;
        public static final int string_y0 = 2131951701;
        public static final int string_y1 = 2131951803;
        public static final int string_y2 = 2131951906;
        public static final int string_y3 = 2131951985;
        public static final int string_y4 = 2131952175;
        public static final int string_y5 = 2131952227;
        public static final int string_z = 2131951653;
        public static final int string_z0 = 2131951705;
        public static final int string_z1 = 2131951804;
        public static final int string_z2 = 2131951901;
        public static final int string_z3 = 2131951986;
        public static final int string_z4 = 2131952176;
        public static final int string_z5 = 2131952228;
    }
    /**
     * Values rise along a to z and A to M, from 2131558400 (menu_a) to 2131558651 (menu_M). menu_a
     * through menu_B are consecutive, 2131558400 to 2131558427; from menu_C on, gaps appear.
     */
    public static final class Menu {
        private Menu() {}
        public static final int menu_A = 2131558426;
        public static final int menu_B = 2131558427;
        /**
         * 2131558491, 64 above menu_B. The remaining names come in pairs or triples of neighbours,
         * such as menu_D and menu_E at 2131558595 and 2131558596, and menu_J to menu_L at
         * 2131558647 to 2131558649.
         */
        public static final int menu_C = 2131558491;
        public static final int menu_D = 2131558595;
        public static final int menu_E = 2131558596;
        public static final int menu_F = 2131558603;
        public static final int menu_G = 2131558604;
        public static final int menu_H = 2131558608;
        public static final int menu_I = 2131558609;
        public static final int menu_J = 2131558647;
        public static final int menu_K = 2131558648;
        public static final int menu_L = 2131558649;
        public static final int menu_M = 2131558651;
        /**
         * menu_a to menu_z take 2131558400 to 2131558425, so for these 26 names a value minus
         * 2131558400 gives the letter's position from zero; for example, menu_e is 2131558404,
         * four above menu_a.
         */
        public static final int menu_a = 2131558400;
        public static final int menu_b = 2131558401;
        public static final int menu_c = 2131558402;
        public static final int menu_d = 2131558403;
        public static final int menu_e = 2131558404;
        public static final int menu_f = 2131558405;
        public static final int menu_g = 2131558406;
        public static final int menu_h = 2131558407;
        public static final int menu_i = 2131558408;
        public static final int menu_j = 2131558409;
        public static final int menu_k = 2131558410;
        public static final int menu_l = 2131558411;
        public static final int menu_m = 2131558412;
        public static final int menu_n = 2131558413;
        public static final int menu_o = 2131558414;
        public static final int menu_p = 2131558415;
        public static final int menu_q = 2131558416;
        public static final int menu_r = 2131558417;
        public static final int menu_s = 2131558418;
        public static final int menu_t = 2131558419;
        public static final int menu_u = 2131558420;
        public static final int menu_v = 2131558421;
        public static final int menu_w = 2131558422;
        public static final int menu_x = 2131558423;
        public static final int menu_y = 2131558424;
        public static final int menu_z = 2131558425;
    }
}
