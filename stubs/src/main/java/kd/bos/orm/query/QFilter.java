/* Stand-in of the host platform: a condition on a record's path, "=" or "in" (a collection). */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        ands.add(new QFilter(property, cp, value));
        return this;
    }

    public boolean test(DynamicObject record) {
        Object actual = record.get(property);
        // Any operator other than "in" is tested here as equality, unlike the platform's QFilter,
        // which also evaluates comparisons such as ">" and "like".
        boolean matches = "in".equals(cp)
                ? ((Collection<?>) value).stream().anyMatch(v -> same(actual, v))
                : same(actual, value);
        return matches && ands.stream().allMatch(f -> f.test(record));
    }

    private static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) expected).doubleValue();
        }
        return Objects.equals(actual, expected);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        ands.forEach(f -> text.append(" and ").append(f));
        return text.toString();
    }
}
