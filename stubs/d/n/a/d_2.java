// Stand-in for the auto image slider's transformation enum (obfuscated name d.n.a.d_2): only the constant this app uses.
package d.n.a;

public enum d_2 {
    SIMPLETRANSFORMATION
}
