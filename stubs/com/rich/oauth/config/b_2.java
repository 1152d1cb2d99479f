// Stand-in for the one-click login SDK's auth-page settings and their builder, as TencentRichAuth
// calls them; this stand-in shows no auth page, so the settings are not kept.
package com.rich.oauth.config;

public class b_2 {

    public static class b_3 {
        public b_3 g0(android.view.View v) { return this; }
        public b_3 n1(int a, boolean b) { return this; }
        public b_3 B0(boolean a) { return this; }
        public b_3 Q0(int a) { return this; }
        public b_3 T0(int a, boolean b) { return this; }
        public b_3 R0(int a) { return this; }
        public b_3 S0(int a) { return this; }
        public b_3 K0(String a) { return this; }
        public b_3 N0(int a) { return this; }
        public b_3 L0(boolean a) { return this; }
        public b_3 O0(int a) { return this; }
        public b_3 J0(int a) { return this; }
        public b_3 M0(int a) { return this; }
        public b_3 G0(int a) { return this; }
        public b_3 E0(int a) { return this; }
        public b_3 F0(int a) { return this; }
        public b_3 l1(boolean a) { return this; }
        public b_3 s1(String a) { return this; }
        public b_3 x0(String a) { return this; }
        public b_3 k1(String a, String b) { return this; }
        public b_3 a1(String a) { return this; }
        public b_3 Y0(boolean a) { return this; }
        public b_3 h1(int a) { return this; }
        public b_3 i1(int a) { return this; }
        public b_3 b1(int a) { return this; }
        public b_3 c1(int a) { return this; }
        public b_3 j1(int a) { return this; }
        public b_3 z0(int a) { return this; }
        public b_3 A0(int a) { return this; }
        public b_3 D0(boolean a) { return this; }
        public b_3 w0(int a) { return this; }
        public b_3 u0(int a) { return this; }
        public b_3 v0(int a) { return this; }
        public b_3 d1(int a) { return this; }
        public b_3 f1(int a) { return this; }
        public b_3 g1(int a) { return this; }
        public b_3 e1(int a) { return this; }
        public b_3 n0(boolean a) { return this; }
        public b_3 r0(int a) { return this; }
        public b_3 m0(int a) { return this; }
        public b_3 o0(int a) { return this; }
        public b_3 p0(int a) { return this; }
        public b_3 q0(int a) { return this; }
        public b_3 l0(int a) { return this; }
        public b_3 t0(boolean a) { return this; }
        public b_3 j0(String a, String b) { return this; }
        public b_3 k0(String a, String b) { return this; }
        public b_3 s0(boolean a) { return this; }
        public b_3 f0(int a) { return this; }
        public b_3 h0(com.rich.oauth.a.a_2 a) { return this; }
        public b_3 i0(com.rich.oauth.a.b_2 a) { return this; }
        public b_3 U0(com.rich.oauth.a.e_2 a) { return this; }
        public b_3 y0(com.rich.oauth.a.f_2 a) { return this; }
        public b_3 t1(com.rich.oauth.a.q a) { return this; }
        public b_3 V0(com.rich.oauth.a.m a) { return this; }
        public b_2 d0() {
            return new b_2();
        }
    }
}
