/*
 * Wraps androidx pools so that acquire asks the delegate first and, when it has nothing idle,
 * falls back to a Factory; release marks and resets the object before handing it back to the
 * delegate. Poolable objects carry a StateVerifier whose released flag is cleared on acquire and
 * set on release, so use after release can be caught by checkNotReleased. Fixed pools use the
 * unsynchronized SimplePool, while bounded and list pools use SynchronizedPool. List pools clear
 * each list on release.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Pools {
    /**
     * Shared resetter that leaves objects untouched; getNoOpResetter hands it out under any type,
     * which works because reset never reads its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {

        }
    };

    /**
     * The factory is used only when the wrapped pool yields null from acquire().
     */
    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createFixedPool(int size, Factory<T> factory){
        androidx.core.util.Pools.Pool<T> pool = new androidx.core.util.Pools.SimplePool<T>(size);
        return wrapPool(pool, factory);
    }

    /**
     * Same as the fixed pool but backed by SynchronizedPool, so acquire and release may be called
     * from several threads.
     */
    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createBoundedPool(int size, Factory<T> factory){
        androidx.core.util.Pools.Pool<T> pool = new androidx.core.util.Pools.SynchronizedPool<T>(size);
        return wrapPool(pool, factory);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool(int size){
        androidx.core.util.Pools.Pool<List<T>> pool = new androidx.core.util.Pools.SynchronizedPool<>(size);
        return wrapPoolWithResetter(pool, new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                object.clear();
            }
        });
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createDefaultListPool(){
        // Holds at most 20 idle lists; when it is full the delegate refuses further releases and
        // those lists are not kept.
        return createListPool(20);
    }

    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> wrapPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory){
        return wrapPoolWithResetter(pool, factory, Pools.getNoOpResetter());
    }

    public static <T> androidx.core.util.Pools.Pool<T> wrapPoolWithResetter(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter){
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>)NO_OP_RESETTER;
    }

    public interface Poolable{
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T>{
        void reset(T object);
    }

    public interface Factory<T>{
        T create();
    }

    public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T>{
        public final androidx.core.util.Pools.Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(androidx.core.util.Pools.Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = delegate.acquire();
            if(result == null){
                result = factory.create();
                // The check keeps the string concatenation from running when verbose logging for
                // this tag is off.
                if(Log.isLoggable("FactoryPools", Log.VERBOSE)){
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Non-Poolable objects, such as the lists from createListPool, skip the verifier.
            if(result instanceof Poolable){
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if(instance instanceof Poolable){
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            // The reset runs before the delegate decides whether to keep the object, so a refused
            // object is reset too; the return value is the delegate's answer.
            resetter.reset(instance);
            return delegate.release(instance);
        }
    }
}
