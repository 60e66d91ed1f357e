package a.b.a.s.l;

import androidx.annotation.NonNull;

/**
 * Instances come only from newInstance(); the private constructor leaves the nested class as the
 * only subclass.
 */
public abstract class StateVerifier {

    @NonNull
    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }

    private StateVerifier() {
    }

    abstract void setRecycled(boolean released);

    /**
     * Throws if the object has already been marked as released.
     */
    public abstract void throwIfRecycled();

    private static class DefaultStateVerifier extends StateVerifier {
        /**
         * Volatile, so a release flag set on one thread is seen by throwIfRecycled() on another.
         */
        private volatile boolean isReleased;

        DefaultStateVerifier() {
            super();
        }

        @Override
        public void setRecycled(boolean released) {
            this.isReleased = released;
        }

        @Override
        public void throwIfRecycled() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
