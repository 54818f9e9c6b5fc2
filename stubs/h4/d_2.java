// Stand-in for the ad service: an ad request, made by its builder a_2.
package h4;

public class d_2 {
    public static class a_2 {
        public d_2 c() {
            return new d_2();
        }
    }
}
