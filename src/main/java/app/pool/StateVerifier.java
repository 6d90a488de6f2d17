/*
 * Tracks whether a pooled object has been released: the pool calls setReleased, and the object's
 * own code can call checkNotReleased, which in the default verifier throws once the flag is set.
 */
package app.pool;

/**
 * 验证一个特定的状态对象是否被回收
 */
public abstract class StateVerifier {

    public static StateVerifier createDefault() {
        return new DefaultStateVerifier();
    }

    public abstract void checkNotReleased();

    public abstract void setReleased(boolean isReleased);

    public StateVerifier() {
    }

    /**
     * 默认的StateVerifier实现，对象被回收后再检查时抛出异常
     */
    public static class DefaultStateVerifier extends StateVerifier{
        /**
         * Volatile so a release on one thread is seen by checks on another.
         */
        public volatile boolean released;

        @Override
        public void checkNotReleased() {
            if(released){
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }
    }
}
