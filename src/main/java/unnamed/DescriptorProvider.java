/*
 * Looks up contributed descriptors, filtered by kind and by name, and a function descriptor by
 * name and lookup site. A nested static helper fills in default filter arguments according to a
 * bitmask and then makes the ordinary call.
 */
package unnamed;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

public interface DescriptorProvider {
    Collection<ContributedDescriptor> getContributedDescriptors(KindFilter kindFilter, Function1<? super DescriptorName, Boolean> nameFilter);

    ResolvedDescriptor getFunctionDescriptor(DescriptorName name, LookupSite location);

    public final class DescriptorProviderDefaults {
        public static Collection getContributedDescriptorsWithDefaults(DescriptorProvider provider, KindFilter kindFilter, Function1 nameFilter, int mask, Object superCall) {
            // A non-null superCall throws before the mask is read.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContributedDescriptors");
            } else {
                // Mask bit 1 replaces the kind filter with the default, and bit 2 replaces the
                // name filter with accept-all. For example, mask 3 replaces both arguments, and
                // mask 0 passes both through unchanged.
                if ((mask & 1) != 0) {
                    kindFilter = KindFilter.DEFAULT;
                }

                if ((mask & 2) != 0) {
                    nameFilter = NameFilters.DEFAULTS.acceptAll();
                }

                return provider.getContributedDescriptors(kindFilter, nameFilter);
            }
        }
    }
}
