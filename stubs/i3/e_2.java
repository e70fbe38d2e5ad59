// Stand-in: Play Services' map-ready callback (obfuscated name).
package i3;

public interface e_2 {
    void a(c_2 map);
}
