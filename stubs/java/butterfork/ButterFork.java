/*
 * Stand-in for the ButterFork runtime (butterfork.ButterFork): bind/unbind look up the generated
 * "<class>$$ViewBinder" of the target's class, or of its nearest superclass that has one, and run
 * it. Finder is what those binders call to find views in an Activity or a View.
 */
package butterfork;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ButterFork {

    /** Where the views are looked up: in an Activity's content or under a View. */
    public enum Finder {
        VIEW {
            @Override
            View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            Resources resources(Object source) {
                return ((View) source).getResources();
            }
        },
        ACTIVITY {
            @Override
            View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            Resources resources(Object source) {
                return ((Activity) source).getResources();
            }
        };

        abstract View findView(Object source, int id);

        abstract Resources resources(Object source);

        /** Throws when the view is missing; who names the field or method that needs it. */
        public <T> T findRequiredView(Object source, int id, String who) {
            T view = findOptionalView(source, id, who);
            if (view == null) {
                String name;
                try {
                    name = resources(source).getResourceEntryName(id);
                } catch (Resources.NotFoundException e) {
                    name = "0x" + Integer.toHexString(id);
                }
                throw new IllegalStateException("View '" + name + "' for " + who + " was not found in " + source);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T findOptionalView(Object source, int id, String who) {
            return (T) findView(source, id);
        }

        /** The cast itself happens where the caller assigns the result. */
        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }

        /** The given views in order, leaving out the ones that were not found. */
        @SafeVarargs
        public static <T> T[] arrayOf(T... views) {
            int count = 0;
            for (T view : views) {
                if (view != null) {
                    views[count++] = view;
                }
            }
            return Arrays.copyOf(views, count);
        }
    }

    /** Implemented by each generated $$ViewBinder class. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** Classes with no binder of their own or above them map to null. */
    private static final Map<Class<?>, ViewBinder<Object>> BINDERS = new HashMap<Class<?>, ViewBinder<Object>>();

    private ButterFork() {
    }

    public static void bind(Activity target) {
        bind(target, target, Finder.ACTIVITY);
    }

    public static void bind(View target) {
        bind(target, target, Finder.VIEW);
    }

    public static void bind(Object target, View source) {
        bind(target, source, Finder.VIEW);
    }

    public static void unbind(Object target) {
        ViewBinder<Object> binder = findBinder(target.getClass());
        if (binder != null) {
            binder.unbind(target);
        }
    }

    private static void bind(Object target, Object source, Finder finder) {
        ViewBinder<Object> binder = findBinder(target.getClass());
        if (binder == null) {
            return;
        }
        try {
            binder.bind(finder, target, source);
        } catch (RuntimeException e) {
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized ViewBinder<Object> findBinder(Class<?> cls) {
        if (BINDERS.containsKey(cls)) {
            return BINDERS.get(cls);
        }
        String name = cls.getName();
        ViewBinder<Object> binder;
        if (name.startsWith("android.") || name.startsWith("java.")) {
            binder = null;
        } else {
            try {
                Class<?> binderClass = Class.forName(name + "$$ViewBinder", true, cls.getClassLoader());
                binder = (ViewBinder<Object>) binderClass.getConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                binder = findBinder(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create the view binder of " + name, e);
            }
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
