// Stand-in for the auto image slider's SliderViewAdapter (obfuscated name d.n.a.g_2): only the members this app calls.
package d.n.a;

import android.view.View;
import android.view.ViewGroup;

import com.smarteist.autoimageslider.SliderView;

public abstract class g_2<VH extends g_2.b> {
    public SliderView sliderView;

    public abstract VH q(ViewGroup parent);

    public abstract void p(VH holder, int position);

    public abstract int c();

    public void h() {
        if (sliderView != null) {
            sliderView.d();
        }
    }

    public static class b {
        public final View itemView;

        public b(View itemView) {
            this.itemView = itemView;
        }
    }
}
