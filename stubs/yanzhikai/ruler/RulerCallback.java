// Stand-in for BooheeRuler's RulerCallback: told the selected scale while the ruler moves.
package yanzhikai.ruler;

public interface RulerCallback {
    void onScaleChanging(float scale);
}
