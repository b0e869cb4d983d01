// Stand-in for the Kotlin stdlib's TypeReference: the same KType the stdlib builds, plus the static a rendering one type argument
package kotlin.jvm.internal;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;

/**
 * Builds the same KType as the stdlib, but renders it differently: toString drops the stdlib's "
 * (Kotlin reflection is not available)" suffix and never shows the platform upper bound, so there
 * is no "T!" or "(lower..upper)" form.
 */
public final class TypeReference implements KType {
    private final KClassifier classifier;
    private final List<KTypeProjection> arguments;
    private final KType platformTypeUpperBound;
    private final int flags;

    public TypeReference(KClassifier classifier, List<KTypeProjection> arguments, KType platformTypeUpperBound, int flags) {
        this.classifier = classifier;
        this.arguments = arguments;
        this.platformTypeUpperBound = platformTypeUpperBound;
        this.flags = flags;
    }

    public TypeReference(KClassifier classifier, List<KTypeProjection> arguments, boolean isMarkedNullable) {
        this(classifier, arguments, null, isMarkedNullable ? 1 : 0);
    }

    public KClassifier getClassifier() {
        return classifier;
    }

    public List<KTypeProjection> getArguments() {
        return arguments;
    }

    public KType getPlatformTypeUpperBound$kotlin_stdlib() {
        return platformTypeUpperBound;
    }

    public int getFlags$kotlin_stdlib() {
        return flags;
    }

    public List<Annotation> getAnnotations() {
        return Collections.emptyList();
    }

    public boolean isMarkedNullable() {
        return (flags & 1) != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeReference && classifier.equals(((TypeReference) o).classifier)
                && arguments.equals(((TypeReference) o).arguments) && flags == ((TypeReference) o).flags
                && Objects.equals(platformTypeUpperBound, ((TypeReference) o).platformTypeUpperBound);
    }

    @Override
    public int hashCode() {
        // Objects.hash seeds with 1, so this value differs from the stdlib's hash of the same
        // fields.
        return Objects.hash(classifier, arguments, flags);
    }

    @Override
    public String toString() {
        return asString(false);
    }

    private String asString(boolean wrapPrimitive) {
        StringJoiner args = new StringJoiner(", ", "<", ">").setEmptyValue("");
        for (KTypeProjection p : arguments) args.add(a(this, p));
        Class<?> type = classifier instanceof KClass ? JvmClassMappingKt.getJavaClass((KClass<?>) classifier) : null;
        String name = (flags & 4) != 0 ? "kotlin.Nothing" : type == null ? String.valueOf(classifier)
                : type.isArray() ? arrayName(type.getComponentType())
                : wrapPrimitive ? JvmClassMappingKt.getJavaObjectType((KClass<?>) classifier).getName() : type.getName();
        return name + args + (isMarkedNullable() ? "?" : "");
    }

    private static String arrayName(Class<?> element) {
        String n = element.getName();
        return element.isPrimitive() ? "kotlin." + Character.toUpperCase(n.charAt(0)) + n.substring(1) + "Array" : "kotlin.Array";
    }

    public static String a(TypeReference type, KTypeProjection p) {
        KVariance v = p.getVariance();
        if (v == null) return "*";
        KType t = p.getType();
        return (v == KVariance.IN ? "in " : v == KVariance.OUT ? "out " : "") + (t instanceof TypeReference ? ((TypeReference) t).asString(true) : t);
    }
}
