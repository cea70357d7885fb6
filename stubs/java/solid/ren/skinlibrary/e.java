// A small stand-in for the skin library (solid.ren.skinlibrary), written for this project.
// e: told how loading a skin file goes: a() when it starts, b() when it is applied, a(String) when
// it failed, with the reason.
package solid.ren.skinlibrary;

public interface e {
    void a();

    void b();

    void a(String reason);
}
