/*
 * Collects the names of the attributes a search filter reads, by translating the filter with the
 * framework's AbstractFilterTranslator. Each leaf comparison gives a one-name set, and every and
 * or or merges the sets of its two sides. Because both joins merge, the whole filter folds into
 * one set. For example, and(startsWith('__NAME__','J'), not(equalTo('status','x'))) gives
 * {__NAME__, status}.
 */
package oracle.iam.connectors.icfcommon.recon;

import java.util.HashSet;
import java.util.Set;

import org.identityconnectors.framework.common.objects.filter.AbstractFilterTranslator;
import org.identityconnectors.framework.common.objects.filter.AttributeFilter;
import org.identityconnectors.framework.common.objects.filter.ContainsFilter;
import org.identityconnectors.framework.common.objects.filter.EndsWithFilter;
import org.identityconnectors.framework.common.objects.filter.EqualsFilter;
import org.identityconnectors.framework.common.objects.filter.GreaterThanFilter;
import org.identityconnectors.framework.common.objects.filter.GreaterThanOrEqualFilter;
import org.identityconnectors.framework.common.objects.filter.LessThanFilter;
import org.identityconnectors.framework.common.objects.filter.LessThanOrEqualFilter;
import org.identityconnectors.framework.common.objects.filter.StartsWithFilter;

/**
 * The names of the attributes a filter reads (as one set).
 */
final class ToAttNameSetFilterTranslator extends AbstractFilterTranslator<Set<String>> {

    /**
     * Builds a fresh set for each leaf, so the merges never share a set instance.
     */
    private static Set<String> name(AttributeFilter filter) {
        Set<String> names = new HashSet<String>();
        names.add(filter.getName());
        return names;
    }

    private static Set<String> both(Set<String> left, Set<String> right) {
        // Copies left before adding right, so neither input set is changed; a name on both sides
        // appears once.
        Set<String> names = new HashSet<String>(left);
        names.addAll(right);
        return names;
    }

    @Override
    protected Set<String> createAndExpression(Set<String> left, Set<String> right) {
        return both(left, right);
    }

    @Override
    protected Set<String> createOrExpression(Set<String> left, Set<String> right) {
        // An or merges the same way as an and, because the result is which attributes are read,
        // not which objects pass.
        return both(left, right);
    }

    @Override
    protected Set<String> createContainsExpression(ContainsFilter filter, boolean not) {
        // The not flag is ignored because a negated test reads the same attribute as the plain
        // one. Every other leaf kind below works the same way.
        return name(filter);
    }

    @Override
    protected Set<String> createEndsWithExpression(EndsWithFilter filter, boolean not) {
        return name(filter);
    }

    @Override
    protected Set<String> createEqualsExpression(EqualsFilter filter, boolean not) {
        return name(filter);
    }

    @Override
    protected Set<String> createGreaterThanExpression(GreaterThanFilter filter, boolean not) {
        return name(filter);
    }

    @Override
    protected Set<String> createGreaterThanOrEqualExpression(GreaterThanOrEqualFilter filter, boolean not) {
        return name(filter);
    }

    @Override
    protected Set<String> createLessThanExpression(LessThanFilter filter, boolean not) {
        return name(filter);
    }

    @Override
    protected Set<String> createLessThanOrEqualExpression(LessThanOrEqualFilter filter, boolean not) {
        return name(filter);
    }

    @Override
    protected Set<String> createStartsWithExpression(StartsWithFilter filter, boolean not) {
        return name(filter);
    }
}
