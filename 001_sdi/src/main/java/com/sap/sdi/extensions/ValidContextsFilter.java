package com.sap.sdi.extensions;

import com.sap.sdi.SDIProvider;

import java.util.Collection;
import java.util.HashSet;

/**
 * A filter implementation that rejects providers that are not declared valid for any of the given operating contexts
 */
public class ValidContextsFilter implements ExtensionFilter {
    
    private Collection<OperatingContext> validContexts = null;

    /**
     * The contexts are copied into a set, so duplicates collapse. An empty array makes the filter
     * reject every provider.
     */
    public ValidContextsFilter(OperatingContext[] _validContexts) {
        validContexts = new HashSet<OperatingContext>();
        for (OperatingContext oc : _validContexts) {
            this.validContexts.add(oc);
        }
    }

    public boolean allows(SDIProvider provider) {
        // Only the concrete class is checked. The annotation is not inherited from superclasses.
        ValidContexts validContextsAnnotation = provider.getClass().getAnnotation(ValidContexts.class);

        // Providers without a valid contexts annotation are rejected.
        if (validContextsAnnotation != null) {
            OperatingContext[] providerValidContexts = validContextsAnnotation.value();
            for (OperatingContext oc : providerValidContexts) {
                if (validContexts.contains(oc)) { // at least one match is enough to keep the provider
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer(50);
        b.append("ValidContextsFilter [");
        for (OperatingContext vc : validContexts) {
            b.append(vc.name()).append(',');
        }
        // With no contexts the last character is '[', so ']' is appended instead, giving
        // "ValidContextsFilter []".
        if (b.charAt(b.length() - 1) == ',') {
            b.setCharAt(b.length() - 1, ']');
        } else {
            b.append(']');
        }
        return b.toString();
    }
}
