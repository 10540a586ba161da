// Stand-in for the auto image slider's indicator animation enum (obfuscated name d.n.a.a.d.d.e_2): only the constant this app uses.
package d.n.a.a.d.d;

public enum e_2 {
    WORM
}
