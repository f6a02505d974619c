package pool;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps returned arrays and hands them out again
 */
public class ArrayPool {
    private final List<Object> arrays = new ArrayList<>();

    /**
     * @return a pooled array of the class with at least size elements, or a new one
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(int size, Class<T> arrayClass) {
        for (Iterator<Object> it = arrays.iterator(); it.hasNext(); ) {
            Object array = it.next();
            if (array.getClass() == arrayClass && Array.getLength(array) >= size) {
                it.remove();
                return (T) array;
            }
        }
        return (T) Array.newInstance(arrayClass.getComponentType(), size);
    }

    public synchronized <T> void put(T array) {
        arrays.add(array);
    }
}
