/*
 * Finds, by reflection, a field reachable from a target object that a caller-supplied checker
 * accepts, and can also gather every String value reachable the same way. findField first replays
 * a cached chain of fields through searchCachedField. If the replay fails or the checker now
 * rejects the field, the entry is dropped and collectFields walks the object graph again
 * depth-first, recording the chain of fields that leads to the first match. The walk goes into
 * list elements, weak-reference referents and field values whose class passes matchesPackage. It
 * stops at the depth limit, at already visited objects and at Activity instances below the root.
 * Results come back as ObjectField wrappers that read and write the field on the object that holds
 * it.
 */
package com.dralatec.traceback.cache;

import android.app.Activity;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.FieldGetter;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FieldScanner {

    // key parts used when decoding string constants
    private static long cipherKey = 337282757914106955L;
    private static int cipherIntKey;
    private static char cipherCharKey;

    static {
        // The log call always runs; staticInit runs, timed by StartTimeStats, only when DexBridge
        // reports the SDK as enabled.
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("", "");
            staticInit();
            startTimeStats.stopMeasure("");
        }
    }

    /**
     * Cache key for findField; two lookups share a cached chain only when all five parts are
     * equal, with prefixes compared by list contents rather than identity.
     */
    final class CacheKey {
        private Class targetClass;
        private Class<? extends ObjectFieldChecker> checkerClass;
        private Class<? extends FieldGetter> getterClass;
        private List<String> prefixes;
        private int depth;

        CacheKey(Class targetClass, Class<? extends ObjectFieldChecker> checkerClass, Class<? extends FieldGetter> getterClass, List<String> prefixes, int depth) {
            this.targetClass = targetClass;
            this.checkerClass = checkerClass;
            this.getterClass = getterClass;
            this.prefixes = prefixes;
            this.depth = depth;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheKey cacheKey = (CacheKey) o;

            if (depth != cacheKey.depth) return false;
            if (targetClass != null ? !targetClass.equals(cacheKey.targetClass) : cacheKey.targetClass != null)
                return false;
            if (checkerClass != null ? !checkerClass.equals(cacheKey.checkerClass) : cacheKey.checkerClass != null)
                return false;
            if (getterClass != null ? !getterClass.equals(cacheKey.getterClass) : cacheKey.getterClass != null)
                return false;
            return prefixes != null ? prefixes.equals(cacheKey.prefixes) : cacheKey.prefixes == null;

        }

        @Override
        public final int hashCode() {
            // Combines the five parts with the multiply-by-31 scheme, counting null parts as 0, so
            // equal keys always hash alike.
            int result = targetClass != null ? targetClass.hashCode() : 0;
            result = 31 * result + (checkerClass != null ? checkerClass.hashCode() : 0);
            result = 31 * result + (getterClass != null ? getterClass.hashCode() : 0);
            result = 31 * result + (prefixes != null ? prefixes.hashCode() : 0);
            result = 31 * result + depth;
            return result;
        }
    }

    /**
     * Binds a Field to the object that holds it, so callers can read or write that one field
     * later.
     */
    final class FieldValue<T> implements ObjectField<T> {
        private Field field;
        private Object owner;

        FieldValue(Field field, Object owner) {
            this.field = field;
            this.owner = owner;
        }

        @Override
        public final T getValue() {
            try {
                // Any failure, such as an access or cast error, yields null, so a null result does
                // not tell an unset field from a failed read.
                return (T) this.field.get(this.owner);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public final void setValue(T value) {
            try {
                // Failures are swallowed, so a rejected write leaves the field unchanged with no
                // signal to the caller.
                this.field.set(this.owner, value);
            } catch (Exception e) {
            }
        }

        @Override
        public final Field getField() {
            return this.field;
        }
    }

    /**
     * Ordered chain of fields: the first is read from the root target, each next one from the
     * value the previous one produced, and the last is the matched field.
     */
    final class FieldSet {
        private List<Field> fields;

        private FieldSet() {
            this.fields = new ArrayList<Field>();
        }

        final void addField(Field field) {
            this.fields.add(field);
        }

        /**
         * Removes the first equal entry; collectFields pops a field off the chain this way when
         * nothing under it matched.
         */
        final void removeField(Field field) {
            this.fields.remove(field);
        }

        final List<Field> getFields() {
            return this.fields;
        }
    }

    /**
     * Maps lookup parameters to the field chain that last produced a match; entries are added only
     * after a successful scan and removed when a replay stops validating.
     */
    private Map<CacheKey, FieldSet> fieldCache;

    public FieldScanner() {
        this.fieldCache = new HashMap<CacheKey, FieldSet>();
    }

    public final <T> ObjectField<T> findField(Object target, ObjectFieldChecker checker, FieldGetter getter, List<String> prefixes, int depth, boolean recursiveSearch) {

        // The key holds the classes of checker and getter, not the instances, so two checkers of
        // the same class share one entry.
        CacheKey key = new CacheKey(target.getClass(), checker.getClass(), getter.getClass(), prefixes, depth);

        FieldSet cacheFieldSet = fieldCache.get(key);
        if (cacheFieldSet != null) {
            // The replayed field is rechecked because live values may no longer satisfy the
            // checker; then the stale entry is evicted and a full scan follows.
            ObjectField cacheField = searchCachedField(target, cacheFieldSet);
            if (cacheField == null || !passesCheck(checker, cacheField)) {
                fieldCache.remove(key);
            } else {
                return cacheField;
            }
        }

        FieldSet newCachedFieldSet = new FieldSet();

        List<ObjectField> list = new ArrayList<ObjectField>();
        // Scans from depth 0 with a fresh visited set in first-match mode, so collection stops at
        // the first accepted field and newCachedFieldSet holds the path to it.
        collectFields(target, checker, getter, prefixes, depth, 0, recursiveSearch, new HashSet<Object>(), newCachedFieldSet, list, true);

        // A scan with no match returns null and caches nothing, so the next call scans again.
        if (list.size() > 0) {
            fieldCache.put(key, newCachedFieldSet);
        } else {
            return null;
        }

        return list.get(0);
    }

    // follows the cached chain of fields from the target down to the matched field
    private <T> ObjectField<T> searchCachedField(Object target, FieldSet cache) {
        try {
            Iterator<Field> iter = cache.getFields().iterator();

            Object temp = target;
            Object prevTemp = null;
            Field field = null;

            while (iter.hasNext()) {
                Class<?> clazz = WeakReference.class;

                // For a chain [a, b] the loop reads a from target, then b from that value, and
                // returns b wrapped with the object b was read from, which prevTemp tracks.
                field = iter.next();

                // A field typed as WeakReference or a subclass is dereferenced, matching how
                // collectFields descends through referents.
                if (clazz.isAssignableFrom(field.getType())) {
                    prevTemp = temp;
                    temp = ((WeakReference) field.get(temp)).get();
                } else {
                    prevTemp = temp;
                    temp = field.get(temp);
                }
            }
            return new FieldValue<T>(field, prevTemp);
        } catch (Exception e) {
            // Any failure along the chain is logged and becomes null, which findField treats as a
            // cache miss.
            LogUtils.LogError(decrypt('\uf43a', "", -1546577354, "", "").intern(),
                    decrypt('\0', "", 1217170833, "", "").intern(), e);
            return null;
        }
    }

    private void collectFields(Object target, ObjectFieldChecker checker, FieldGetter getter, List<String> prefixes,
                               int maxDepth, int currDepth, boolean recursiveSearch, Set<Object> visitedObjs, FieldSet cache, List<ObjectField> list, boolean checkCtxIfRequired) {
        // Depth counts from 0 at the root, so with maxDepth 2 the root's fields and the fields of
        // objects one step away are examined; maxDepth 0 examines nothing.
        if (currDepth == maxDepth) {
            return;
        }

        if (target == null) {
            return;
        }

        // The visited set uses the objects' own equals and hashCode, which also stops walks around
        // cycles.
        if (visitedObjs.contains(target)) {
            return;
        }

        // An Activity is scanned only as the root target; one met deeper is not entered.
        if (currDepth > 0 && target instanceof Activity) {
            return;
        }

        // add to visited Objects
        visitedObjs.add(target);

        try {
            Field[] targetFields = getter.get(target);

            for (Field field : targetFields) {

                try {
                    field.setAccessible(true);

                    if (cache != null) {
                        // The field is pushed before descending, so when a match is found deeper
                        // the chain holds every field from the root to it.
                        cache.addField(field);
                    }

                    // create an ObjectField object from the currently iterated field
                    ObjectField temp = new FieldValue(field, target);

                    // A field the checker accepts is collected and not descended into; only
                    // rejected fields are followed.
                    if (passesCheck(checker, temp)) {
                        list.add(temp);
                    } else if (field.get(target) instanceof List) {
                        // Each list element is walked one level deeper, without the package filter
                        // that plain values must pass.
                        Object[] objects = ((List<Object>) field.get(target)).toArray();
                        for (Object obj : objects) {
                            collectFields(obj, checker, getter, prefixes, maxDepth, currDepth + 1, recursiveSearch, visitedObjs, cache, list, checkCtxIfRequired);
                        }
                    } else if ((field.get(target) instanceof WeakReference) && ((WeakReference) field.get(target)).get() != null
                            && recursiveSearch == true
                            && matchesPackage(((WeakReference) field.get(target)).get(), prefixes)) {
                        // A weak reference is followed to its referent only with recursiveSearch
                        // on and a referent passing matchesPackage; otherwise the reference object
                        // itself falls through to the last branch.
                        collectFields(((WeakReference) field.get(target)).get(), checker, getter, prefixes, maxDepth, currDepth + 1, recursiveSearch, visitedObjs, cache, list, checkCtxIfRequired);
                    } else if (matchesPackage(field.get(target), prefixes)) {
                            // Any other non-null value is entered when its class passes
                            // matchesPackage, which with empty prefixes is every object.
                            collectFields(field.get(target), checker, getter, prefixes, maxDepth, currDepth + 1, recursiveSearch, visitedObjs, cache, list, checkCtxIfRequired);
                        }

                    // In first-match mode the walk returns as soon as anything is collected,
                    // skipping the pop below at this level and every level above, so the full path
                    // stays in the chain.
                    if (checkCtxIfRequired) {
                        if (list.size() > 0) {
                            return;
                        }
                    }

                    if (cache != null) {
                        cache.removeField(field);
                    }
                } catch (IllegalAccessException e) {
                    // An access error is logged and the loop moves to the next field.
                    LogUtils.LogError(decrypt('\uf43a', "", -1546577354, "", "").intern(),
                            decrypt('\0', "", 1388612262, "", "").intern() + e.getLocalizedMessage());
                }
            }
        } catch (Throwable t) {
            // Errors from the getter or from deeper recursion are logged and end the scan of this
            // object, keeping whatever was already collected.
            LogUtils.LogError(decrypt('\uf43a', "", -1546577354, "", "").intern(),
                    decrypt('\0', "", 1859060816, "", "").intern(), t);
        }
    }

    public final List<String> getAllStrings(Object target, List<String> prefixes, int depth) {
        ObjectFieldChecker checker = new ObjectFieldChecker() {
            @Override
            public final boolean check(ObjectField obj) {
                // Accepts a String value, or a non-empty List whose first element is a String;
                // only that first element is tested.
                return (obj.getField().getType() != null &&
                        obj.getValue() != null &&
                        (obj.getValue() instanceof String || (obj.getValue() instanceof List
                                && ((List<Object>) obj.getValue()).size() > 0 && ((List<Object>) obj.getValue()).get(0) instanceof String)));
            }
        };

        FieldGetter getter = new FieldGetter() {
            @Override
            public final Field[] get(Object target) {
                new FieldCollector();
                return FieldCollector.getFields(target.getClass(), true, -1);
            }
        };

        List<ObjectField> fields = new ArrayList<ObjectField>();
        // With no chain and first-match mode off, the walk continues past matches and gathers all
        // of them.
        collectFields(target, checker, getter, prefixes, depth, 0, true, new HashSet<Object>(), null, fields, false);
        List<String> ret = new ArrayList<String>();
        for (ObjectField field : fields) {
            // List matches are flattened element by element; other matches are single Strings.
            if (field.getValue() instanceof List) {
                for (Object str : (List<Object>) field.getValue()) {
                    ret.add((String) str);
                }
            } else {
                ret.add((String) field.getValue());
            }
        }
        return ret;
    }

    private static boolean passesCheck(ObjectFieldChecker checker, ObjectField field) {
        try {
            // Any Exception from the checker counts as a rejection, so a checker that throws on a
            // null value simply rejects the field.
            return checker.check(field);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean matchesPackage(Object object, List<String> prefixes) {
        if (object == null) {
            return false;
        }

        // An empty prefix list accepts every non-null object.
        if (prefixes.isEmpty()) {
            return true;
        }

        for (String prefix : prefixes) {
            // The empty prefix stands for the default package: it matches classes whose package is
            // null or has an empty name.
            if (prefix.equals("")) {
                if (object.getClass().getPackage() == null) {
                    return true;
                } else if (object.getClass().getPackage().getName().equals("")) {
                    return true;
                }
            }
            // Other prefixes match the start of the full class name, so prefix "a.b" matches both
            // "a.b.C" and "a.bc.D".
            if (!prefix.equals("") && object.getClass().getName().startsWith(prefix)) {
                return true;
            }
        }

        // When no prefix matched, objects in FieldScanner's own package are accepted, but only if
        // FieldScanner's class name starts with the decoded constant; two null packages also count
        // as the same.
        if (FieldScanner.class.getName().startsWith(decrypt('\0', "", 0, "", "").intern())) {

            return (FieldScanner.class.getPackage() == null && object.getClass().getPackage() == null
                    || (FieldScanner.class.getPackage() != null && FieldScanner.class.getPackage().equals(object.getClass().getPackage())));
        }

        return false;
    }

    public final <T> ObjectField<T> createObjectField(Field f, Object target) {
        // Does not call setAccessible, so for a private field the caller must open access first or
        // getValue returns null.
        return new FieldValue<T>(f, target);
    }

    // decodes an obfuscated string constant
    private static String decrypt(char seed, String keyText, int offset, String dataText, String stateText) {
        char[] stateChars = stateText != null ? stateText.toCharArray() : null;
        char[] dataChars = dataText != null ? dataText.toCharArray() : null;
        // Works on copies of the key and state, so the caller's strings stay unchanged; the first
        // key char is mixed with seed and the third state char shifted by offset before the loop.
        char[] keyChars = (keyText != null ? keyText.toCharArray() : null).clone();
        char[] stateCopy = stateChars.clone();
        keyChars[0] = (char) (seed ^ keyChars[0]);
        stateCopy[2] += (char) offset;
        int length = dataChars.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            KeyStream.advance(keyChars, stateCopy, i);
            // Each output char is the data char XORed with one of the first four key chars, picked
            // by (i + 3) % 4, and with the three static key parts, cut to 16 bits by the cast.
            result[i] = (char) (int) (dataChars[i] ^ keyChars[(i + 3) % 4] ^ cipherKey ^ cipherIntKey ^ cipherCharKey);
        }
        return new String(result);
    }

    static void staticInit() {
    }
}
