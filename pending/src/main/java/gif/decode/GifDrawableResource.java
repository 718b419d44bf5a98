package gif.decode;

import gif.decode.c_2;
import gif.decode.f_2;

/**
 * Resource that wraps a GIF drawable and releases its frames when recycled.
 */
public final class GifDrawableResource extends gi.c_2<c_2> {

    public GifDrawableResource(c_2 drawable) {
        super(drawable);
    }

    @Override
    public final void a() {
       ((c_2) d).d.a.l.prepareToDraw();
    }

    @Override
    public final void b() {
        ((c_2) d).stop();
        c_2 drawable = (c_2) d;
        drawable.g = true;
        f_2 state = drawable.d.a;
        state.c.clear();
        if (state.l != null) {
            state.e.d(state.l);
            state.l = null;
        }
        state.f = false;
        f_2.a_2 current = state.i;
        if (current != null) {
            state.d.k(current);
            state.i = null;
        }
        f_2.a_2 next = state.k;
        if (next != null) {
            state.d.k(next);
            state.k = null;
        }
        f_2.a_2 last = state.n;
        if (last != null) {
            state.d.k(last);
            state.n = null;
        }
        state.a.clear();
        state.j = true;

    }

    @Override
    public final int c() {
        f_2 state = ((c_2) d).d.a;
        return state.a.f() + state.o;
    }

    @Override
    public final Class<c_2> d() {
        return c_2.class;
    }


}
