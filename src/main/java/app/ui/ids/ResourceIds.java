/*
 * Declares a fixed table of integer identifiers and contains no methods. The first part is a long
 * series of int constants with values from 0 to 73. The second part is a set of int arrays whose
 * entries fall into two numeric bands, values near 16.8 million and values near 2.13 billion. The
 * constants are compile-time constants, so reading one neither loads nor initialises the class.
 * The first read of an array field runs static initialisation, which builds every array in one
 * pass, and each array is one shared instance seen by all readers.
 */
package app.ui.ids;

/**
 * Being abstract with no abstract members, the class cannot be created with new, though a subclass
 * could be; every field is static, so readers go through the class name and never need an
 * instance. The annotation only silences unused-member warnings in tools that honour it and
 * changes nothing at run time.
 */
@SuppressWarnings("unused")
public abstract class ResourceIds {

    /**
     * Each constant is a static final int set from a literal, so javac copies its value into every
     * class that reads it; changing a number here only reaches readers after they are recompiled
     * too. Values are not unique, for example ID_A4 and ID_A7 are both 1, so no value maps back to
     * one name, and a switch naming two equal constants as case labels fails to compile as a
     * duplicate case label.
     */
    public static final int ID_A0 = 12;
    public static final int ID_A1 = 33;
    public static final int ID_A3 = 2;
    public static final int ID_A4 = 1;
    public static final int ID_A5 = 6;
    /**
     * ID_A6 repeats ID_A5's 6, just as ID_B6, ID_C6 and ID_D6 repeat ID_B5, ID_C5 and ID_D5 with
     * 7, 8 and 9; comparing either name against a value gives the same result, so code cannot tell
     * such a pair apart.
     */
    public static final int ID_A6 = 6;
    public static final int ID_A7 = 1;
    /**
     * The upper-case names ending in 8 rise by one from ID_A8 = 53 to ID_I8 = 61, directly
     * continuing the lower-case run that ends at ID_z8 = 52, so together they cover 27 to 61 with
     * no gap.
     */
    public static final int ID_A8 = 53;
    public static final int ID_B0 = 13;
    public static final int ID_B1 = 34;
    public static final int ID_B3 = 3;
    public static final int ID_B4 = 2;
    public static final int ID_B5 = 7;
    public static final int ID_B6 = 7;
    public static final int ID_B7 = 2;
    public static final int ID_B8 = 54;
    public static final int ID_C0 = 14;
    /**
     * Lower-case names ending in 1 climb from ID_a1 = 7 to ID_z1 = 32, and upper-case ID_A1 to
     * ID_E1 continue with 33 to 37, so 7 through 37 form one unbroken run across both cases.
     */
    public static final int ID_C1 = 35;
    public static final int ID_C3 = 4;
    public static final int ID_C5 = 8;
    public static final int ID_C6 = 8;
    public static final int ID_C7 = 3;
    public static final int ID_C8 = 55;
    public static final int ID_D0 = 15;
    public static final int ID_D1 = 36;
    public static final int ID_D3 = 5;
    /**
     * ID_D4 is 0 while ID_A4, ID_B4 and ID_E4 are 1, 2 and 1, so the numbers do not follow the
     * alphabetical order of the names; sorting the names gives no ordering of the values.
     */
    public static final int ID_D4 = 0;
    public static final int ID_D5 = 9;
    public static final int ID_D6 = 9;
    public static final int ID_D7 = 4;
    public static final int ID_D8 = 56;
    public static final int ID_E0 = 16;
    public static final int ID_E1 = 37;
    public static final int ID_E3 = 7;
    public static final int ID_E4 = 1;
    public static final int ID_E5 = 10;
    public static final int ID_E7 = 5;
    public static final int ID_E8 = 57;
    public static final int ID_F0 = 17;
    /**
     * ID_F1 is 39 although ID_E1 is 37; no name ending in 1 holds 38, so walking these names from
     * 33 upward skips one number here.
     */
    public static final int ID_F1 = 39;
    public static final int ID_F3 = 8;
    public static final int ID_F4 = 2;
    public static final int ID_F5 = 11;
    public static final int ID_F7 = 6;
    public static final int ID_F8 = 58;
    /**
     * The upper-case single-letter names ID_G to ID_Z take the consecutive values 0 to 19, one
     * step per letter, so ID_M, the seventh, is 6; the same small values recur under other names,
     * for example ID_G and ID_D4 are both 0.
     */
    public static final int ID_G = 0;
    public static final int ID_G0 = 18;
    public static final int ID_G1 = 40;
    public static final int ID_G3 = 9;
    public static final int ID_G5 = 12;
    public static final int ID_G6 = 2;
    public static final int ID_G7 = 7;
    public static final int ID_G8 = 59;
    public static final int ID_H = 1;
    public static final int ID_H0 = 19;
    public static final int ID_H1 = 41;
    public static final int ID_H3 = 10;
    public static final int ID_H5 = 13;
    public static final int ID_H6 = 3;
    public static final int ID_H7 = 8;
    public static final int ID_H8 = 60;
    public static final int ID_I = 2;
    public static final int ID_I0 = 20;
    public static final int ID_I4 = 0;
    public static final int ID_I5 = 14;
    public static final int ID_I6 = 4;
    public static final int ID_I7 = 9;
    public static final int ID_I8 = 61;
    public static final int ID_J = 3;
    public static final int ID_J0 = 21;
    public static final int ID_J3 = 0;
    public static final int ID_J4 = 1;
    public static final int ID_J5 = 15;
    public static final int ID_J6 = 5;
    public static final int ID_J7 = 10;
    /**
     * ID_J8 jumps to 64 after ID_I8 = 61, leaving 62 and 63 with no name ending in 8; from here
     * ID_K8 to ID_S8 rise by one each and end at 73, the highest value among the constants.
     */
    public static final int ID_J8 = 64;
    public static final int ID_K = 4;
    /**
     * ID_K0 is 23 right after ID_J0 = 21; the upper-case names ending in 0 skip 22, which only the
     * lower-case ID_c0 holds, while ID_a0 = 20 and ID_b0 = 21 repeat ID_I0 and ID_J0.
     */
    public static final int ID_K0 = 23;
    public static final int ID_K3 = 1;
    public static final int ID_K4 = 2;
    public static final int ID_K5 = 16;
    public static final int ID_K6 = 6;
    public static final int ID_K7 = 11;
    public static final int ID_K8 = 65;
    public static final int ID_L = 5;
    public static final int ID_L1 = 0;
    public static final int ID_L3 = 2;
    public static final int ID_L4 = 3;
    public static final int ID_L5 = 17;
    public static final int ID_L7 = 12;
    public static final int ID_L8 = 66;
    public static final int ID_M = 6;
    public static final int ID_M1 = 1;
    public static final int ID_M3 = 3;
    public static final int ID_M4 = 4;
    public static final int ID_M5 = 18;
    public static final int ID_M7 = 13;
    public static final int ID_M8 = 67;
    public static final int ID_N = 7;
    public static final int ID_N3 = 4;
    public static final int ID_N5 = 19;
    public static final int ID_N7 = 14;
    public static final int ID_N8 = 68;
    public static final int ID_O = 8;
    /**
     * ID_O0 = 3 breaks the climb of upper-case names ending in 0 from 12 to 23, and ID_W0 later
     * repeats the same 3, so these values do not grow with the letter.
     */
    public static final int ID_O0 = 3;
    public static final int ID_O1 = 0;
    public static final int ID_O3 = 5;
    public static final int ID_O5 = 20;
    public static final int ID_O6 = 0;
    public static final int ID_O7 = 15;
    public static final int ID_O8 = 69;
    public static final int ID_P = 9;
    public static final int ID_P1 = 1;
    public static final int ID_P3 = 6;
    public static final int ID_P5 = 21;
    public static final int ID_P6 = 1;
    public static final int ID_P7 = 16;
    public static final int ID_P8 = 70;
    public static final int ID_Q = 10;
    public static final int ID_Q0 = 0;
    public static final int ID_Q1 = 2;
    public static final int ID_Q3 = 7;
    public static final int ID_Q5 = 22;
    public static final int ID_Q6 = 2;
    public static final int ID_Q7 = 17;
    public static final int ID_Q8 = 71;
    public static final int ID_R = 11;
    public static final int ID_R2 = 0;
    public static final int ID_R3 = 8;
    public static final int ID_R5 = 23;
    public static final int ID_R6 = 3;
    public static final int ID_R7 = 18;
    public static final int ID_R8 = 72;
    public static final int ID_S = 12;
    public static final int ID_S2 = 1;
    public static final int ID_S3 = 9;
    public static final int ID_S5 = 24;
    public static final int ID_S6 = 4;
    public static final int ID_S7 = 19;
    public static final int ID_S8 = 73;
    public static final int ID_T = 13;
    /**
     * ID_T0 is 0 like ID_Q0, and ID_U0 through ID_Z0 then count 1 to 6, a second short run
     * restarting just after zero.
     */
    public static final int ID_T0 = 0;
    public static final int ID_T2 = 2;
    public static final int ID_T5 = 25;
    public static final int ID_T6 = 5;
    public static final int ID_T7 = 20;
    public static final int ID_U = 14;
    public static final int ID_U0 = 1;
    public static final int ID_U2 = 3;
    public static final int ID_U3 = 0;
    public static final int ID_U5 = 26;
    public static final int ID_U6 = 6;
    public static final int ID_U7 = 21;
    /**
     * ID_U8, ID_V8 and ID_W8 restart at 0, 1 and 2, far below the 53 to 73 of ID_A8 to ID_S8, so
     * the suffix of a name does not bound its value.
     */
    public static final int ID_U8 = 0;
    public static final int ID_V = 15;
    public static final int ID_V0 = 2;
    public static final int ID_V2 = 4;
    public static final int ID_V3 = 1;
    public static final int ID_V5 = 27;
    public static final int ID_V6 = 7;
    public static final int ID_V7 = 22;
    public static final int ID_V8 = 1;
    public static final int ID_W = 16;
    public static final int ID_W0 = 3;
    public static final int ID_W2 = 5;
    public static final int ID_W3 = 2;
    public static final int ID_W5 = 28;
    public static final int ID_W6 = 8;
    public static final int ID_W7 = 23;
    public static final int ID_W8 = 2;
    public static final int ID_X = 17;
    public static final int ID_X0 = 4;
    public static final int ID_X2 = 6;
    public static final int ID_X3 = 3;
    public static final int ID_X4 = 0;
    /**
     * ID_X5 is 31 while ID_W5 is 28, skipping 29 and 30; otherwise the upper-case names ending in
     * 5 rise by one from ID_A5 = 6 to ID_Z5 = 33.
     */
    public static final int ID_X5 = 31;
    public static final int ID_X6 = 9;
    public static final int ID_X7 = 24;
    public static final int ID_Y = 18;
    public static final int ID_Y0 = 5;
    public static final int ID_Y3 = 4;
    public static final int ID_Y4 = 1;
    public static final int ID_Y5 = 32;
    public static final int ID_Y7 = 25;
    public static final int ID_Z = 19;
    public static final int ID_Z0 = 6;
    public static final int ID_Z2 = 0;
    public static final int ID_Z3 = 5;
    public static final int ID_Z4 = 2;
    public static final int ID_Z5 = 33;
    public static final int ID_Z7 = 26;
    public static final int ID_a0 = 20;
    public static final int ID_a1 = 7;
    public static final int ID_a3 = 1;
    public static final int ID_a4 = 6;
    public static final int ID_a5 = 3;
    /**
     * ID_a6 = 34 and ID_b6 = 35 stand well apart from every other name ending in 6, all of which
     * hold values between 0 and 9.
     */
    public static final int ID_a6 = 34;
    public static final int ID_a8 = 27;
    public static final int ID_b0 = 21;
    public static final int ID_b1 = 8;
    public static final int ID_b3 = 2;
    public static final int ID_b4 = 7;
    public static final int ID_b5 = 4;
    public static final int ID_b6 = 35;
    public static final int ID_b8 = 28;
    public static final int ID_c0 = 22;
    public static final int ID_c1 = 9;
    public static final int ID_c3 = 3;
    public static final int ID_c4 = 11;
    public static final int ID_c8 = 29;
    public static final int ID_d0 = 23;
    public static final int ID_d1 = 10;
    public static final int ID_d3 = 4;
    public static final int ID_d4 = 12;
    public static final int ID_d5 = 0;
    public static final int ID_d8 = 30;
    public static final int ID_e0 = 24;
    public static final int ID_e1 = 11;
    public static final int ID_e3 = 5;
    public static final int ID_e5 = 1;
    public static final int ID_e8 = 31;
    public static final int ID_f0 = 25;
    public static final int ID_f1 = 12;
    public static final int ID_f2 = 0;
    public static final int ID_f3 = 6;
    public static final int ID_f4 = 0;
    public static final int ID_f5 = 2;
    public static final int ID_f7 = 0;
    public static final int ID_f8 = 32;
    public static final int ID_g0 = 26;
    public static final int ID_g1 = 13;
    public static final int ID_g2 = 2;
    public static final int ID_g3 = 7;
    public static final int ID_g4 = 1;
    public static final int ID_g5 = 3;
    public static final int ID_g8 = 33;
    public static final int ID_h1 = 14;
    public static final int ID_h2 = 3;
    public static final int ID_h3 = 8;
    public static final int ID_h4 = 2;
    public static final int ID_h5 = 4;
    public static final int ID_h8 = 34;
    public static final int ID_i1 = 15;
    public static final int ID_i2 = 4;
    public static final int ID_i3 = 9;
    public static final int ID_i4 = 3;
    public static final int ID_i5 = 5;
    public static final int ID_i6 = 0;
    public static final int ID_i8 = 35;
    public static final int ID_j1 = 16;
    public static final int ID_j2 = 5;
    public static final int ID_j3 = 10;
    public static final int ID_j4 = 4;
    public static final int ID_j5 = 6;
    public static final int ID_j7 = 0;
    public static final int ID_j8 = 36;
    /**
     * ID_k0 to ID_m0 take 0 to 2, then ID_o0 restarts at 0 and the lower-case names ending in 0
     * count up one per letter to ID_z0 = 11, so ID_k0 and ID_o0 are equal.
     */
    public static final int ID_k0 = 0;
    public static final int ID_k1 = 17;
    public static final int ID_k2 = 6;
    public static final int ID_k3 = 11;
    public static final int ID_k4 = 6;
    public static final int ID_k5 = 7;
    public static final int ID_k7 = 1;
    public static final int ID_k8 = 37;
    /**
     * ID_l through ID_t count 0 to 8, one per letter; ID_w, ID_x and ID_y restart at 0, 1 and 2,
     * so ID_w equals ID_l and ID_y equals ID_n.
     */
    public static final int ID_l = 0;
    public static final int ID_l0 = 1;
    public static final int ID_l1 = 18;
    public static final int ID_l3 = 12;
    public static final int ID_l4 = 7;
    public static final int ID_l5 = 8;
    public static final int ID_l7 = 2;
    public static final int ID_l8 = 38;
    public static final int ID_m = 1;
    public static final int ID_m0 = 2;
    public static final int ID_m1 = 19;
    public static final int ID_m2 = 0;
    public static final int ID_m3 = 13;
    public static final int ID_m4 = 8;
    public static final int ID_m5 = 9;
    public static final int ID_m6 = 0;
    public static final int ID_m7 = 3;
    public static final int ID_m8 = 39;
    public static final int ID_n = 2;
    public static final int ID_n1 = 20;
    public static final int ID_n2 = 1;
    public static final int ID_n3 = 14;
    public static final int ID_n4 = 9;
    public static final int ID_n5 = 10;
    public static final int ID_n7 = 4;
    public static final int ID_n8 = 40;
    public static final int ID_o = 3;
    public static final int ID_o0 = 0;
    public static final int ID_o1 = 21;
    public static final int ID_o3 = 15;
    public static final int ID_o4 = 10;
    public static final int ID_o5 = 11;
    public static final int ID_o6 = 0;
    public static final int ID_o7 = 5;
    public static final int ID_o8 = 41;
    public static final int ID_p = 4;
    public static final int ID_p0 = 1;
    public static final int ID_p1 = 22;
    public static final int ID_p3 = 16;
    public static final int ID_p5 = 12;
    public static final int ID_p7 = 6;
    public static final int ID_p8 = 42;
    public static final int ID_q = 5;
    public static final int ID_q0 = 2;
    public static final int ID_q1 = 23;
    public static final int ID_q2 = 0;
    /**
     * ID_q3 is 19 where ID_p3 is 16, skipping 17 and 18 in the lower-case names ending in 3, which
     * had risen by one from ID_a3 = 1; ID_r3 and ID_s3 continue at 20 and 21.
     */
    public static final int ID_q3 = 19;
    public static final int ID_q5 = 13;
    public static final int ID_q6 = 0;
    public static final int ID_q7 = 7;
    public static final int ID_q8 = 43;
    public static final int ID_r = 6;
    public static final int ID_r0 = 3;
    public static final int ID_r1 = 24;
    public static final int ID_r3 = 20;
    public static final int ID_r5 = 14;
    public static final int ID_r7 = 8;
    public static final int ID_r8 = 44;
    public static final int ID_s = 7;
    public static final int ID_s0 = 4;
    public static final int ID_s1 = 25;
    public static final int ID_s3 = 21;
    public static final int ID_s4 = 0;
    public static final int ID_s5 = 15;
    public static final int ID_s7 = 9;
    public static final int ID_s8 = 45;
    public static final int ID_t = 8;
    public static final int ID_t0 = 5;
    public static final int ID_t1 = 26;
    public static final int ID_t4 = 1;
    public static final int ID_t7 = 10;
    public static final int ID_t8 = 46;
    public static final int ID_u0 = 6;
    public static final int ID_u1 = 27;
    public static final int ID_u3 = 0;
    public static final int ID_u6 = 0;
    /**
     * ID_u7 = 12 follows ID_t7 = 10 and ID_v7 = 14 follows it, so 11 and 13 are skipped in the
     * lower-case run ending in 7 that restarted at ID_j7 = 0.
     */
    public static final int ID_u7 = 12;
    public static final int ID_u8 = 47;
    public static final int ID_v0 = 7;
    public static final int ID_v1 = 28;
    public static final int ID_v2 = 0;
    public static final int ID_v3 = 1;
    public static final int ID_v4 = 0;
    public static final int ID_v5 = 1;
    public static final int ID_v6 = 1;
    public static final int ID_v7 = 14;
    public static final int ID_v8 = 48;
    public static final int ID_w = 0;
    public static final int ID_w0 = 8;
    public static final int ID_w1 = 29;
    public static final int ID_w2 = 1;
    public static final int ID_w3 = 2;
    public static final int ID_w4 = 1;
    public static final int ID_w5 = 2;
    public static final int ID_w6 = 2;
    public static final int ID_w8 = 49;
    public static final int ID_x = 1;
    public static final int ID_x0 = 9;
    public static final int ID_x1 = 30;
    public static final int ID_x2 = 2;
    public static final int ID_x3 = 3;
    public static final int ID_x5 = 3;
    public static final int ID_x6 = 3;
    public static final int ID_x7 = 0;
    public static final int ID_x8 = 50;
    public static final int ID_y = 2;
    public static final int ID_y0 = 10;
    public static final int ID_y1 = 31;
    public static final int ID_y5 = 4;
    public static final int ID_y6 = 4;
    public static final int ID_y8 = 51;
    public static final int ID_z0 = 11;
    public static final int ID_z1 = 32;
    public static final int ID_z3 = 1;
    public static final int ID_z4 = 0;
    public static final int ID_z5 = 5;
    public static final int ID_z6 = 5;
    public static final int ID_z7 = 0;
    /**
     * ID_z8 = 52 closes the lower-case run ID_a8 = 27 to ID_z8 = 52, one value per letter with no
     * gaps, leaving ID_A8 = 53 as the next number.
     */
    public static final int ID_z8 = 52;

    /**
     * Each array field is final only as a reference: its elements can still be written, and every
     * reader holds the same instance, so a store into IDS_a[0] would be seen by all users of this
     * table, and readers must treat the contents as read-only. IDS_a has 29 ascending entries,
     * valid indices 0 to 28; 2130969077 sits at index 12.
     */
    public static final int IDS_a[] = {
            2130968707, 2130968714, 2130968715, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961,
            2130968962, 2130969007, 2130969041, 2130969042, 2130969077, 2130969220, 2130969228, 2130969234,
            2130969235, 2130969239, 2130969260, 2130969287, 2130969414, 2130969550, 2130969615, 2130969635,
            2130969636, 2130969812, 2130969816, 2130969961, 2130969975
    };
    /**
     * IDS_b holds one value, so only index 0 is valid; the same number is also the first entry of
     * IDS_a2, IDS_L2 and IDS_u5.
     */
    public static final int IDS_b[] = {
            16842931
    };
    /**
     * IDS_c's single value is the first entry of IDS_N0 and also occurs in IDS_V1, IDS_W1, IDS_Y1,
     * IDS_y7 and IDS_Y8 at other positions, so a value's index in one array says nothing about its
     * index in another.
     */
    public static final int IDS_c[] = {
            16843071
    };
    /**
     * IDS_d has length zero: a loop over it runs no iterations, and reading any index, even 0,
     * throws ArrayIndexOutOfBoundsException. The int[] name form used here and the int name[] form
     * used elsewhere declare the same type.
     */
    public static final int[] IDS_d = {};
    /**
     * IDS_e's six entries share five values with IDS_a, found there at indices 0, 1, 13, 26 and
     * 28; only 2130968872, at index 2 here, is absent from IDS_a.
     */
    public static final int IDS_e[] = {
            2130968707, 2130968714, 2130968872, 2130969220, 2130969816, 2130969975
    };
    public static final int IDS_f[] = {
            2130969110, 2130969268
    };
    /**
     * IDS_g puts its one lower-band value at index 0 and seven upper-band values at indices 1 to
     * 7; that lower value sits at index 1 in both IDS_g7 and IDS_f9.
     */
    public static final int IDS_g[] = {
            16842994, 2130968784, 2130968787, 2130969403, 2130969404, 2130969545, 2130969746, 2130969754
    };
    /**
     * IDS_h and IDS_a7 hold the same six values in the same order but are separate arrays: IDS_h
     * == IDS_a7 is false while Arrays.equals on them is true, and a write into one leaves the
     * other unchanged.
     */
    public static final int IDS_h[] = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * IDS_i's second value, 16843161, is the only entry of IDS_b7 and the first of IDS_j, while
     * its first value also opens IDS_Z6, IDS_a9 and IDS_f9.
     */
    public static final int IDS_i[] = {
            16842960, 16843161
    };
    /**
     * IDS_j has four entries, indices 0 to 3; its last three, 16843849 to 16843851, are
     * consecutive, so entry k there equals 16843848 + k.
     */
    public static final int IDS_j[] = {
            16843161, 16843849, 16843850, 16843851
    };
    /**
     * IDS_k has nine entries, three lower-band then six upper-band, so index 3 is the first upper
     * value, 2130969077, the same value IDS_d2 holds alone.
     */
    public static final int IDS_k[] = {
            16842964, 16843919, 16844096, 2130969077, 2130969111, 2130969392, 2130969393, 2130969394,
            2130969801
    };
    /**
     * IDS_u holds two adjacent pairs, 2130969792 and 2130969793, then 2130969797 and 2130969798;
     * IDS_p4's 2130969795 and 2130969796 fall in the gap between them.
     */
    public static final int IDS_u[] = {
            2130969792, 2130969793, 2130969797, 2130969798
    };
    /**
     * IDS_v's three values are consecutive, so entry k equals 2130969388 + k; IDS_V1, IDS_W1 and
     * IDS_Y1 hold 2130969386 and 2130969391 on either side but none of these three.
     */
    public static final int IDS_v[] = {
            2130969388, 2130969389, 2130969390
    };
    /**
     * IDS_z is a second zero-length array, separate from IDS_d: IDS_z == IDS_d is false even
     * though both have length 0 and Arrays.equals reports them equal.
     */
    public static final int[] IDS_z = {};
    /**
     * IDS_A puts one lower-band value at index 0 and three upper-band values at indices 1 to 3,
     * the last two, 2130969958 and 2130969959, being consecutive.
     */
    public static final int IDS_A[] = {
            16843033, 2130969779, 2130969958, 2130969959
    };
    /**
     * IDS_B has the same shape as IDS_A; its first value reappears at index 2 of IDS_d7, and its
     * upper values 2130969952 to 2130969954 are consecutive.
     */
    public static final int IDS_B[] = {
            16843074, 2130969952, 2130969953, 2130969954
    };
    /**
     * IDS_C holds seven lower-band values only; 16842804 at index 0 also heads IDS_D, IDS_S0,
     * IDS_C4, IDS_r6, IDS_s6, IDS_T8 and IDS_Y8.
     */
    public static final int IDS_C[] = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * IDS_D has 22 entries, indices 0 to 21; indices 1 to 5 are the consecutive 2130968700 to
     * 2130968704, and its last four values are the same as the last four of IDS_i7.
     */
    public static final int IDS_D[] = {
            16842804, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130969055, 2130969056,
            2130969057, 2130969058, 2130969060, 2130969061, 2130969062, 2130969063, 2130969081, 2130969146,
            2130969182, 2130969191, 2130969316, 2130969396, 2130969867, 2130969922
    };
    /**
     * IDS_E has 127 entries, valid indices 0 to 126, with two lower-band values first and 125
     * upper-band values after; index 126 holds 2130970052. Every entry is larger than the one
     * before, so Arrays.binarySearch can be applied to it directly, for example returning 2 for
     * 2130968579.
     */
    public static final int IDS_E[] = {
            16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968617, 2130968671, 2130968672, 2130968673, 2130968674, 2130968698,
            2130968755, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968789, 2130968790,
            2130968818, 2130968829, 2130968885, 2130968886, 2130968887, 2130968889, 2130968890, 2130968891,
            2130968892, 2130968917, 2130968919, 2130968941, 2130968973, 2130969032, 2130969037, 2130969038,
            2130969044, 2130969049, 2130969068, 2130969069, 2130969073, 2130969074, 2130969076, 2130969234,
            2130969253, 2130969399, 2130969400, 2130969401, 2130969402, 2130969405, 2130969406, 2130969407,
            2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969582, 2130969583,
            2130969584, 2130969614, 2130969616, 2130969668, 2130969670, 2130969671, 2130969672, 2130969704,
            2130969714, 2130969716, 2130969717, 2130969766, 2130969767, 2130969829, 2130969890, 2130969892,
            2130969893, 2130969894, 2130969896, 2130969897, 2130969898, 2130969899, 2130969910, 2130969911,
            2130969979, 2130969980, 2130969982, 2130969983, 2130970028, 2130970043, 2130970044, 2130970045,
            2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052
    };
    /**
     * IDS_F has 27 entries, indices 0 to 26; indices 2 to 17 run from 2130968718 to 2130968734 but
     * skip 2130968723, so entry k equals 2130968716 + k only for indices 2 to 6, and 2130968717 +
     * k from index 7 on.
     */
    public static final int IDS_F[] = {
            2130968696, 2130968708, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968724,
            2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732,
            2130968733, 2130968734, 2130969236, 2130969237, 2130969315, 2130969472, 2130969477, 2130969559,
            2130969561, 2130970026, 2130970027
    };
    /**
     * IDS_h0 has ten entries, one lower-band then nine upper-band; its 2130969991 and 2130970000
     * also occur in IDS_L6, whose last entry is that same 2130970000.
     */
    public static final int IDS_h0[] = {
            16843065, 2130969225, 2130969262, 2130969267, 2130969489, 2130969737, 2130969739, 2130969991,
            2130969994, 2130970001
    };
    /**
     * IDS_i0 has 17 entries, indices 0 to 16; indices 3 to 9 are consecutive, so entry k there
     * equals 2130969126 + k, giving 2130969135 at index 9.
     */
    public static final int IDS_i0[] = {
            2130968630, 2130968716, 2130969077, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
            2130969134, 2130969135, 2130969229, 2130969483, 2130969549, 2130969574, 2130969576, 2130969577,
            2130969682
    };
    /**
     * IDS_j0's last two values, 2130969723 and 2130969731, form the whole of IDS_u4 and also
     * appear as a pair in IDS_S0, IDS_o2, IDS_t5 and IDS_u5, among others.
     */
    public static final int IDS_j0[] = {
            16843072, 2130968947, 2130969281, 2130969723, 2130969731
    };
    /**
     * IDS_n0 has 24 entries; its first five equal the first five of IDS_F6 in the same order, so
     * indices 0 to 4 pick the same value in both, while index 5 holds 2130968742 here and
     * 2130968975 in IDS_F6.
     */
    public static final int IDS_n0[] = {
            16843039, 16843040, 16843840, 2130968716, 2130968741, 2130968742, 2130968743, 2130968744,
            2130968745, 2130968747, 2130968748, 2130968749, 2130968750, 2130969201, 2130969419, 2130969420,
            2130969421, 2130969574, 2130969576, 2130969577, 2130969581, 2130969723, 2130969731, 2130969736
    };
    public static final int IDS_L0[] = {
            2130968679
    };
    public static final int IDS_M0[] = {
            2130969667, 2130969734
    };
    /**
     * IDS_N0 has 13 entries; its tail shares 2130968963, 2130968964, 2130968966, 2130968967 and
     * 2130968969 with IDS_E6 but lacks 2130968965 and 2130968968, which IDS_E6 has, so one cannot
     * stand in for the other.
     */
    public static final int IDS_N0[] = {
            16843071, 16843072, 2130968793, 2130968794, 2130968795, 2130968797, 2130968798, 2130968799,
            2130968963, 2130968964, 2130968966, 2130968967, 2130968969
    };
    /**
     * IDS_P0's eleven values are consecutive, so the entry at index k is 2130968801 + k, and index
     * 10, the last, holds 2130968811.
     */
    public static final int IDS_P0[] = {
            2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808,
            2130968809, 2130968810, 2130968811
    };
    /**
     * IDS_R0 puts one lower-band value at index 0, followed by the three consecutive values
     * 2130968815 to 2130968817 at indices 1 to 3.
     */
    public static final int IDS_R0[] = {
            16843016, 2130968815, 2130968816, 2130968817
    };
    /**
     * IDS_S0 has 42 ascending entries, indices 0 to 41: seven lower-band values at indices 0 to 6,
     * then 35 upper-band values, so index 7 holds the smallest upper value, 2130968821, and index
     * 41 the largest, 2130969927.
     */
    public static final int IDS_S0[] = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968821, 2130968822,
            2130968826, 2130968827, 2130968830, 2130968831, 2130968832, 2130968834, 2130968835, 2130968836,
            2130968837, 2130968838, 2130968839, 2130968840, 2130968845, 2130968846, 2130968847, 2130968849,
            2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130969095,
            2130969226, 2130969240, 2130969245, 2130969685, 2130969723, 2130969731, 2130969742, 2130969912,
            2130969927
    };
    /**
     * IDS_I1 has seven entries; its 2130969718 and 2130969757 are also the last two entries of
     * IDS_t3.
     */
    public static final int IDS_I1[] = {
            2130968820, 2130968841, 2130968842, 2130968843, 2130969718, 2130969755, 2130969757
    };
    /**
     * IDS_J1 holds 2130969263, 2130969265 and 2130969266; the value missing between them,
     * 2130969264, is in IDS_M2 instead.
     */
    public static final int IDS_J1[] = {
            2130969263, 2130969265, 2130969266
    };
    public static final int IDS_K1[] = {
            2130968861, 2130968864
    };
    /**
     * IDS_N1's middle value, 2130969450, is the single entry of IDS_h6.
     */
    public static final int IDS_N1[] = {
            2130968862, 2130969450, 2130969719
    };
    /**
     * IDS_R1 has 24 entries, indices 0 to 23; indices 4 to 11 are eight consecutive values, so
     * entry k there equals 2130969109 + k.
     */
    public static final int IDS_R1[] = {
            2130968876, 2130968877, 2130968878, 2130968971, 2130969113, 2130969114, 2130969115, 2130969116,
            2130969117, 2130969118, 2130969119, 2130969120, 2130969128, 2130969193, 2130969476, 2130969696,
            2130969698, 2130969802, 2130969961, 2130969963, 2130969964, 2130969971, 2130969974, 2130969978
    };
    public static final int IDS_S1[] = {
            2130969326, 2130969327
    };
    /**
     * IDS_T1 has three lower-band values at indices 0 to 2; the first, 16843173, also heads IDS_B2
     * and sits at index 2 of IDS_W4.
     */
    public static final int IDS_T1[] = {
            16843173, 16843551, 16844359, 2130968680, 2130969311
    };
    /**
     * IDS_U1 shares its first two values and 2130968791 with IDS_e4, but 2130968791 is index 2
     * here and index 5 there, and 2130968792 appears here but not in IDS_e4.
     */
    public static final int IDS_U1[] = {
            16843015, 2130968781, 2130968791, 2130968792
    };
    /**
     * IDS_V1 runs 2130969328 to 2130969373 as 46 consecutive values, skips 2130969374, then
     * continues to 2130969383. IDS_W1 and IDS_Y1 cover much of the same range but start
     * differently, so V1[1] is 16842960 while W1[1] is 16842965, and an index into one does not
     * select the same value in the others.
     */
    public static final int IDS_V1[] = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968684, 2130968687,
            2130968736, 2130968737, 2130968738, 2130968813, 2130968952, 2130968953, 2130969054, 2130969162,
            2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
            2130969171, 2130969172, 2130969173, 2130969174, 2130969176, 2130969177, 2130969178, 2130969179,
            2130969180, 2130969216, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
            2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
            2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
            2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357,
            2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
            2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373,
            2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
            2130969383, 2130969386, 2130969391, 2130969539, 2130969540, 2130969592, 2130969601, 2130969607,
            2130969662, 2130969663, 2130969664, 2130970004, 2130970006, 2130970008, 2130970033
    };
    /**
     * IDS_W1 holds 2130969320 and 2130969387, neither of which is in IDS_V1, along with the same
     * unbroken run from 2130969328 to 2130969373.
     */
    public static final int IDS_W1[] = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968736, 2130968737, 2130968738,
            2130968813, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968949, 2130968952,
            2130968953, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180, 2130969216, 2130969320, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
            2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354,
            2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
            2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
            2130969371, 2130969372, 2130969373, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379,
            2130969380, 2130969381, 2130969382, 2130969383, 2130969386, 2130969387, 2130969391
    };
    public static final int IDS_X1[] = {
            2130968955, 2130969606
    };
    /**
     * IDS_Y1 adds 16843189 and 16843190, which IDS_V1 lacks, and omits 2130969346 and 2130969369,
     * both present in IDS_V1, from its long run.
     */
    public static final int IDS_Y1[] = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968684, 2130968687, 2130968736, 2130968737, 2130968738, 2130968813, 2130968948, 2130968952,
            2130968953, 2130969030, 2130969054, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
            2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
            2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969216, 2130969328, 2130969329,
            2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
            2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
            2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354,
            2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
            2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969370, 2130969371,
            2130969372, 2130969373, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
            2130969381, 2130969382, 2130969383, 2130969386, 2130969391, 2130969539, 2130969540, 2130969592,
            2130969601, 2130969607, 2130969664, 2130969790, 2130970006, 2130970008
    };
    public static final int IDS_Z1[] = {
            2130969310, 2130969800
    };
    /**
     * IDS_a2 contains 2130969374, 2130969384 and 2130969385, three values that IDS_V1, IDS_W1 and
     * IDS_Y1 each skip inside their long ascending runs.
     */
    public static final int IDS_a2[] = {
            16842931, 2130969323, 2130969324, 2130969325, 2130969374, 2130969384, 2130969385
    };
    /**
     * IDS_b2 has 11 entries; indices 1 to 6 are 2130969001 to 2130969006, then 2130969007, which
     * sits at index 9 of IDS_a, is skipped and 2130969008 to 2130969010 follow.
     */
    public static final int IDS_b2[] = {
            2130968695, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008,
            2130969009, 2130969010, 2130969485
    };
    public static final int IDS_c2[] = {
            2130968693, 2130968694, 2130968735, 2130968884, 2130969059, 2130969200, 2130969765, 2130969933
    };
    /**
     * IDS_d2's one value, 2130969077, also occurs in IDS_a, IDS_k, IDS_i0, IDS_e2, IDS_o2, IDS_Y2,
     * IDS_c5, IDS_u5, IDS_r6 and IDS_N6, each time at its own index.
     */
    public static final int IDS_d2[] = {
            2130969077
    };
    /**
     * IDS_e2 has seven entries; its 2130969226 and 2130969742 also occur in both IDS_S0 and
     * IDS_o2.
     */
    public static final int IDS_e2[] = {
            2130968875, 2130969077, 2130969121, 2130969122, 2130969226, 2130969742, 2130969747
    };
    /**
     * IDS_p2 is exactly the first element of IDS_l2, and IDS_l2's index 1 holds the next integer,
     * 2130968740.
     */
    public static final int IDS_l2[] = {
            2130968739, 2130968740
    };
    /**
     * IDS_o2 has 17 entries, one lower-band and sixteen upper-band; its first value, 16842766,
     * also heads IDS_t3, IDS_N4, IDS_L6 and IDS_y7.
     */
    public static final int IDS_o2[] = {
            16842766, 2130968716, 2130968717, 2130968754, 2130969077, 2130969095, 2130969136, 2130969137,
            2130969226, 2130969238, 2130969475, 2130969633, 2130969685, 2130969723, 2130969731, 2130969742,
            2130970018
    };
    public static final int IDS_p2[] = {
            2130968739
    };
    public static final int IDS_r2[] = {
            2130969298, 2130969397
    };
    /**
     * IDS_s2's seven values are consecutive, entry k being 2130969183 + k; IDS_t2 holds the
     * neighbours 2130969181 and 2130969190 to 2130969192 on either side.
     */
    public static final int IDS_s2[] = {
            2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189
    };
    public static final int IDS_t2[] = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969181, 2130969190, 2130969191, 2130969192,
            2130970014
    };
    public static final int IDS_u2[] = {
            16843017, 16843264, 2130969195
    };
    /**
     * IDS_z2 is IDS_y2 without its middle entry 16842960, so both start with 16842755, and
     * IDS_y2[2] equals IDS_z2[1].
     */
    public static final int IDS_y2[] = {
            16842755, 16842960, 16842961
    };
    public static final int IDS_z2[] = {
            16842755, 16842961
    };
    /**
     * IDS_A2 has 12 lower-band entries and no upper ones; its last four, 16844048 to 16844051, are
     * consecutive, and IDS_B2 holds the next value, 16844052.
     */
    public static final int IDS_A2[] = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };
    public static final int IDS_B2[] = {
            16843173, 16844052
    };
    /**
     * IDS_C2 has 14 entries; indices 5 to 8 are 2130969254 to 2130969257 in sequence.
     */
    public static final int IDS_C2[] = {
            2130968682, 2130968751, 2130968775, 2130968972, 2130968995, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969572, 2130969687, 2130969688, 2130969690, 2130970035
    };
    /**
     * IDS_D2 shares seven of its eight values with IDS_n0; 2130969579 is the one it adds.
     */
    public static final int IDS_D2[] = {
            2130969419, 2130969420, 2130969421, 2130969574, 2130969576, 2130969577, 2130969579, 2130969581
    };
    /**
     * IDS_E2 has 19 entries and contains every value of IDS_Z8: indices 1 to 11 here match
     * IDS_Z8's first eleven in order, and IDS_Z8's last value, 2130970004, sits at index 16 here.
     */
    public static final int IDS_E2[] = {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969000, 2130969197, 2130969539, 2130969541, 2130970004, 2130970006,
            2130970008
    };
    /**
     * IDS_F2 and IDS_H2 both have 21 entries and agree at indices 0 to 15; their last five differ,
     * 2130970037 to 2130970041 here against 2130970036 to 2130970040 there, so index 16 holds
     * 2130970037 in IDS_F2 and 2130970036 in IDS_H2.
     */
    public static final int IDS_F2[] = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130969000, 2130969197, 2130969539, 2130969541, 2130970006, 2130970008, 2130970037,
            2130970038, 2130970039, 2130970040, 2130970041
    };
    /**
     * IDS_G2 has 12 entries; indices 6 to 9 are 2130969595 to 2130969598, just above the
     * 2130969592 at index 5.
     */
    public static final int IDS_G2[] = {
            2130969000, 2130969054, 2130969197, 2130969308, 2130969541, 2130969592, 2130969595, 2130969596,
            2130969597, 2130969598, 2130969758, 2130970006
    };
    /**
     * IDS_H2's tail is IDS_F2's tail shifted one lower, so its last value, 2130970040, is found at
     * index 19 of IDS_F2.
     */
    public static final int IDS_H2[] = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130969000, 2130969197, 2130969539, 2130969541, 2130970006, 2130970008, 2130970036,
            2130970037, 2130970038, 2130970039, 2130970040
    };
    /**
     * IDS_I2 ends with two consecutive triples, 2130970010 to 2130970012 at indices 7 to 9 and
     * 2130970030 to 2130970032 at indices 10 to 12.
     */
    public static final int IDS_I2[] = {
            2130969197, 2130969541, 2130969542, 2130969543, 2130969562, 2130969564, 2130969565, 2130970010,
            2130970011, 2130970012, 2130970030, 2130970031, 2130970032
    };
    /**
     * IDS_J2 starts with nine lower-band values, then follows IDS_V1's upper stretch but omits
     * 2130969362, which IDS_g6 holds, and ends with four values that IDS_V1, IDS_W1 and IDS_Y1 do
     * not contain.
     */
    public static final int IDS_J2[] = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968736, 2130968737, 2130968738, 2130968813, 2130968952, 2130968953, 2130969216, 2130969328,
            2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352,
            2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360,
            2130969361, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369,
            2130969370, 2130969371, 2130969372, 2130969373, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969386, 2130969391, 2130969473,
            2130969479, 2130969488, 2130969492
    };
    /**
     * IDS_K2 and IDS_X8 both start with 16842927, and IDS_K2's index 1 holds 16842948, the value
     * IDS_V1 has at index 0.
     */
    public static final int IDS_K2[] = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130969042, 2130969047, 2130969481, 2130969740
    };
    public static final int IDS_L2[] = {
            16842931, 16842996, 16842997, 16843137
    };
    public static final int IDS_M2[] = {
            2130969259, 2130969264, 2130970000
    };
    public static final int IDS_N2[] = {
            16843436, 16843437
    };
    public static final int IDS_O2[] = {
            2130968709, 2130968710, 2130968711, 2130968712, 2130968716
    };
    /**
     * IDS_P2's six values are consecutive, entry k being 2130969422 + k, ending with 2130969427 at
     * index 5.
     */
    public static final int IDS_P2[] = {
            2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427
    };
    /**
     * IDS_Q2's last four entries, 2130969750 to 2130969753 at indices 3 to 6, are consecutive.
     */
    public static final int IDS_Q2[] = {
            16843296, 16843916, 2130969067, 2130969750, 2130969751, 2130969752, 2130969753
    };
    /**
     * IDS_Y2 has 22 entries; indices 1 to 4 hold 16843191 to 16843194, the same four values that
     * open IDS_I3 at indices 0 to 3.
     */
    public static final int IDS_Y2[] = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968716, 2130968717, 2130968981,
            2130969077, 2130969239, 2130969241, 2130969242, 2130969243, 2130969246, 2130969247, 2130969685,
            2130969723, 2130969731, 2130969803, 2130969804, 2130969977
    };
    public static final int IDS_t3[] = {
            16842766, 2130968819, 2130969718, 2130969757
    };
    /**
     * IDS_y3 has 11 entries; indices 2 to 5 are 2130969013 to 2130969016 and indices 8 to 10 are
     * 2130970057 to 2130970059, both consecutive runs.
     */
    public static final int IDS_y3[] = {
            16843277, 2130968716, 2130969013, 2130969014, 2130969015, 2130969016, 2130969556, 2130969669,
            2130970057, 2130970058, 2130970059
    };
    public static final int IDS_I3[] = {
            16843191, 16843192, 16843193, 16843194, 2130969279, 2130969291, 2130969292, 2130969299,
            2130969300, 2130969305
    };
    /**
     * IDS_T3 has 13 entries; indices 3 to 6 are 2130968823 to 2130968826, directly after
     * 2130968821 at index 2.
     */
    public static final int IDS_T3[] = {
            16843237, 2130968796, 2130968821, 2130968823, 2130968824, 2130968825, 2130968826, 2130969685,
            2130969723, 2130969731, 2130969794, 2130969803, 2130969804
    };
    /**
     * IDS_e4 has 11 entries and contains both values of IDS_r4, 2130968791 at index 5 and
     * 2130970020 at index 10, and that last value is also IDS_e7's single entry.
     */
    public static final int IDS_e4[] = {
            16843015, 2130968781, 2130968783, 2130968785, 2130968786, 2130968791, 2130968812, 2130968828,
            2130969099, 2130969106, 2130970020
    };
    public static final int IDS_p4[] = {
            2130969795, 2130969796
    };
    public static final int IDS_q4[] = {
            2130969043, 2130969045, 2130969046, 2130969048, 2130969317
    };
    public static final int IDS_r4[] = {
            2130968791, 2130970020
    };
    public static final int IDS_u4[] = {
            2130969723, 2130969731
    };
    /**
     * IDS_x4 splits into two consecutive runs, 2130969937 to 2130969940 at indices 0 to 3 and
     * 2130969995 to 2130969997 at indices 4 to 6.
     */
    public static final int IDS_x4[] = {
            2130969937, 2130969938, 2130969939, 2130969940, 2130969995, 2130969996, 2130969997
    };
    /**
     * IDS_y4 and IDS_C4 agree at indices 1 and 2, holding 16844159 and 2130969396, and differ only
     * at index 0.
     */
    public static final int IDS_y4[] = {
            16843958, 16844159, 2130969396
    };
    public static final int IDS_C4[] = {
            16842804, 16844159, 2130969396
    };
    public static final int IDS_G4[] = {
            2130968716, 2130968863, 2130969309
    };
    public static final int IDS_H4[] = {
            2130969415, 2130969417, 2130969549, 2130969813, 2130969962
    };
    /**
     * IDS_N4's first five values also occur in IDS_O4, but its last, 16843232, does not; IDS_O4
     * has 16843233 to 16843236 in that place.
     */
    public static final int IDS_N4[] = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * IDS_O4 has 23 entries, 13 lower-band values at indices 0 to 12 and 10 upper-band values at
     * indices 13 to 22.
     */
    public static final int IDS_O4[] = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968681, 2130968956,
            2130969246, 2130969247, 2130969560, 2130969738, 2130969985
    };
    /**
     * IDS_P4's indices 1 to 6 are the consecutive values 16843052 to 16843057, so entry k there
     * equals 16843051 + k.
     */
    public static final int IDS_P4[] = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969632, 2130969805
    };
    /**
     * IDS_Q4's six values are consecutive, entry k being 2130969493 + k.
     */
    public static final int IDS_Q4[] = {
            2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498
    };
    /**
     * IDS_R4's last value, 2130970006, also closes IDS_G2 and appears in IDS_V1, IDS_E2, IDS_F2
     * and IDS_H2.
     */
    public static final int IDS_R4[] = {
            2130968684, 2130968687, 2130969054, 2130969538, 2130969540, 2130969592, 2130969662, 2130969663,
            2130969664, 2130970006
    };
    public static final int IDS_S4[] = {
            2130969563, 2130969566
    };
    public static final int IDS_T4[] = {
            2130968690, 2130968997, 2130969320, 2130969499, 2130969539, 2130969743
    };
    public static final int IDS_U4[] = {
            2130969017, 2130969321
    };
    public static final int IDS_V4[] = {
            2130969864, 2130969865, 2130969866
    };
    public static final int IDS_W4[] = {
            16843093, 16843097, 16843173, 2130969418, 2130969723
    };
    /**
     * IDS_c5 has 16 entries and shares 2130969283, 2130969284, 2130969290, 2130969303, 2130969305
     * and 2130969482 with IDS_u5, each at a different index in the two arrays.
     */
    public static final int IDS_c5[] = {
            2130968615, 2130968716, 2130969077, 2130969277, 2130969278, 2130969283, 2130969284, 2130969288,
            2130969289, 2130969290, 2130969302, 2130969303, 2130969304, 2130969305, 2130969314, 2130969482
    };
    public static final int IDS_t5[] = {
            2130969219, 2130969286, 2130969484, 2130969574, 2130969579, 2130969581, 2130969723, 2130969731
    };
    /**
     * IDS_u5 has 36 entries, indices 0 to 35: four lower-band values, then 32 upper-band ones;
     * indices 16 to 23 are consecutive, so entry k there equals 2130969274 + k, giving 2130969290
     * at index 16.
     */
    public static final int IDS_u5[] = {
            16842931, 16842964, 16842973, 16843039, 2130968759, 2130969045, 2130969046, 2130969065,
            2130969077, 2130969219, 2130969278, 2130969280, 2130969282, 2130969283, 2130969284, 2130969285,
            2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969301, 2130969303, 2130969305, 2130969306, 2130969482, 2130969723, 2130969731, 2130969806,
            2130969807, 2130969808, 2130969809, 2130969986
    };
    public static final int IDS_c6[] = {
            2130968860, 2130969862
    };
    /**
     * IDS_d6 has 19 entries; indices 11 to 15 are 2130969774 to 2130969778 and indices 16 to 18
     * are 2130969987 to 2130969989.
     */
    public static final int IDS_d6[] = {
            2130968697, 2130969051, 2130969052, 2130969053, 2130969395, 2130969469, 2130969478, 2130969544,
            2130969554, 2130969568, 2130969686, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778,
            2130969987, 2130969988, 2130969989
    };
    public static final int IDS_e6[] = {
            16843126, 16843465, 2130969571
    };
    public static final int IDS_f6[] = {
            2130969791
    };
    public static final int IDS_g6[] = {
            16842972, 16843551, 2130969362, 2130969539, 2130970033
    };
    public static final int IDS_h6[] = {
            2130969450
    };
    public static final int IDS_j6[] = {
            2130969490, 2130970025
    };
    public static final int IDS_k6[] = {
            2130969573, 2130969580
    };
    /**
     * IDS_l6 has 12 entries; indices 3 to 7 are consecutive, entry k being 2130969135 + k.
     */
    public static final int IDS_l6[] = {
            16842948, 16842987, 16842993, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
            2130969322, 2130969684, 2130969764, 2130969780
    };
    public static final int IDS_n6[] = {
            2130969271
    };
    public static final int IDS_p6[] = {
            2130968746
    };
    public static final int IDS_r6[] = {
            16842804, 16843087, 16843088, 2130968716, 2130969021, 2130969024, 2130969077, 2130969194,
            2130969227, 2130969549, 2130969803, 2130969804, 2130969960
    };
    /**
     * IDS_s6 has 29 entries, indices 0 to 28; it shares the lower-band values 16842804, 16843087
     * and 16843088 with IDS_r6.
     */
    public static final int IDS_s6[] = {
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968685, 2130968686,
            2130968699, 2130968706, 2130968716, 2130968865, 2130968946, 2130969023, 2130969203, 2130969219,
            2130969227, 2130969248, 2130969319, 2130969665, 2130969666, 2130969700, 2130969701, 2130969703,
            2130969810, 2130969820, 2130970019, 2130970034
    };
    /**
     * IDS_t6 has ten entries: 2130968976 to 2130968980 at indices 0 to 4, then 2130968981 is
     * skipped, so index 5 holds 2130968982 and index 9 holds 2130968986.
     */
    public static final int IDS_t6[] = {
            2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968982, 2130968983, 2130968984,
            2130968985, 2130968986
    };
    public static final int IDS_E6[] = {
            2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130969723,
            2130969731, 2130969803, 2130969804
    };
    public static final int IDS_F6[] = {
            16843039, 16843040, 16843840, 2130968716, 2130968741, 2130968975, 2130969723, 2130969731
    };
    /**
     * IDS_L6 has 30 entries, indices 0 to 29; five lower-band values come first, and the last
     * entry, 2130970000, is also the last of IDS_M2.
     */
    public static final int IDS_L6[] = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969217, 2130969218, 2130969312, 2130969313,
            2130969491, 2130969934, 2130969935, 2130969936, 2130969941, 2130969942, 2130969943, 2130969947,
            2130969948, 2130969949, 2130969950, 2130969951, 2130969955, 2130969956, 2130969957, 2130969991,
            2130969992, 2130969993, 2130969998, 2130969999, 2130970000
    };
    /**
     * IDS_M6's three values are consecutive, entry k being 2130969760 + k.
     */
    public static final int IDS_M6[] = {
            2130969760, 2130969761, 2130969762
    };
    public static final int IDS_N6[] = {
            16843039, 2130968613, 2130968688, 2130968713, 2130968716, 2130968717, 2130969077, 2130969470,
            2130969723, 2130969731
    };
    public static final int IDS_Y6[] = {
            16842930, 16843126, 16843131, 16843362, 2130969615
    };
    public static final int IDS_Z6[] = {
            16842960, 2130968954
    };
    public static final int IDS_a7[] = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int IDS_b7[] = {
            16843161
    };
    public static final int IDS_c7[] = {
            2130969025
    };
    public static final int IDS_d7[] = {
            16843044, 16843045, 16843074, 2130969745, 2130969773, 2130969825, 2130969826, 2130969830,
            2130969944, 2130969945, 2130969946, 2130969990, 2130970002, 2130970003
    };
    public static final int IDS_e7[] = {
            2130970020
    };
    public static final int IDS_g7[] = {
            16842754, 16842994, 16843087
    };
    /**
     * IDS_h7 has 27 entries: entry k equals 2130969833 + k up to index 21, which holds 2130969854.
     * Skipping 2130969855 makes index 22 hold 2130969856, and skipping 2130969858 makes index 24
     * hold 2130969859.
     */
    public static final int IDS_h7[] = {
            2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969840,
            2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848,
            2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969856, 2130969857,
            2130969859, 2130969860, 2130969861
    };
    /**
     * IDS_i7 has 16 entries, twelve lower-band values at indices 0 to 11 and four upper-band
     * values at indices 12 to 15.
     */
    public static final int IDS_i7[] = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969182, 2130969191, 2130969867, 2130969922
    };
    public static final int IDS_w7[] = {
            2130969917
    };
    /**
     * IDS_y7 has 74 entries, indices 0 to 73; indices 7 to 17 are the eleven consecutive values
     * 2130968764 to 2130968774.
     */
    public static final int IDS_y7[] = {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968764, 2130968765,
            2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773,
            2130968774, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968998,
            2130968999, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
            2130969092, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969107,
            2130969108, 2130969112, 2130969221, 2130969222, 2130969223, 2130969224, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969603,
            2130969604, 2130969605, 2130969629, 2130969630, 2130969631, 2130969723, 2130969731, 2130969783,
            2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969817, 2130969818,
            2130969819
    };
    public static final int IDS_T8[] = {
            16842804, 2130969093, 2130969094
    };
    /**
     * IDS_X8 has 30 entries; its indices 5 to 10 hold 2130968957 to 2130968962, the same values
     * IDS_a holds at indices 3 to 8.
     */
    public static final int IDS_X8[] = {
            16842927, 16843072, 2130968782, 2130968873, 2130968874, 2130968957, 2130968958, 2130968959,
            2130968960, 2130968961, 2130968962, 2130969414, 2130969416, 2130969471, 2130969482, 2130969547,
            2130969548, 2130969615, 2130969812, 2130969814, 2130969815, 2130969961, 2130969965, 2130969966,
            2130969967, 2130969968, 2130969969, 2130969970, 2130969972, 2130969973
    };
    public static final int IDS_Y8[] = {
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968716, 2130969741
    };
    /**
     * Every value of IDS_Z8 also occurs in IDS_E2, though IDS_E2 starts one position earlier with
     * 16843551.
     */
    public static final int IDS_Z8[] = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130970004
    };
    public static final int IDS_a9[] = {
            16842960, 2130968705, 2130968950, 2130968951, 2130969071, 2130969321, 2130969536, 2130969592,
            2130969781, 2130970005, 2130970007
    };
    /**
     * IDS_b9 starts with 2130968954, the last entry of IDS_Z6, followed by the consecutive
     * 2130969678 to 2130969681 at indices 1 to 4.
     */
    public static final int IDS_b9[] = {
            2130968954, 2130969678, 2130969679, 2130969680, 2130969681
    };
    public static final int IDS_c9[] = {
            16842752, 16842970, 2130969575, 2130969578, 2130969932
    };
    /**
     * IDS_d9's three values all occur in IDS_Y2, at indices 0, 6 and 7 there.
     */
    public static final int IDS_d9[] = {
            16842964, 2130968716, 2130968717
    };
    /**
     * IDS_e9's single value also appears at index 0 of IDS_V1, IDS_W1, IDS_Y1, IDS_J2 and IDS_l6,
     * and at index 1 of IDS_K2.
     */
    public static final int IDS_e9[] = {
            16842948
    };
    /**
     * IDS_f9 starts with 16842960, the same first value as IDS_i, and ends with the consecutive
     * pair 16842994 and 16842995.
     */
    public static final int IDS_f9[] = {
            16842960, 16842994, 16842995
    };

}
