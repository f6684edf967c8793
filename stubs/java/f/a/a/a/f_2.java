/* Stand-in for the weather library's answer listener; see e_2. */
package f.a.a.a;

public interface f_2 {
    /** The weather found, or null with the reason. */
    void a(d_2 weatherInfo, e_2.a_2 status);
}
