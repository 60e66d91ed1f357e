package a.b.a.s.l;

import androidx.annotation.NonNull;

/**
 * Instances come only from a(); the private constructor leaves the nested class as the only
 * subclass.
 */
public abstract class c {

    @NonNull
    public static c a() {
        return new b_2();
    }

    private c() {
    }

    abstract void b(boolean released);

    /**
     * Throws if the object has already been marked as released.
     */
    public abstract void c();

    private static class b_2 extends c {
        /**
         * Volatile, so a release flag set on one thread is seen by c() on another.
         */
        private volatile boolean a;

        b_2() {
            super();
        }

        @Override
        public void b(boolean released) {
            this.a = released;
        }

        @Override
        public void c() {
            if (a) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
