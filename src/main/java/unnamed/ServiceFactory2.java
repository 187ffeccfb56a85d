/*
 * Provider that builds a new object from three dependency providers on each get, choosing the type
 * to build by index.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory2 implements ComponentProvider {
    public final DependencyProvider contextProvider;
    public final int index;
    public final DependencyProvider optionProvider;
    public final DependencyProvider serviceProvider;

    public ServiceFactory2(DependencyProvider contextProvider, DependencyProvider serviceProvider, DependencyProvider optionProvider, int index) {
        this.index = index;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.optionProvider = optionProvider;
    }

    @Override
    public final Object get() {
        int index = this.index;
        DependencyProvider optionProvider = this.optionProvider;
        DependencyProvider serviceProvider = this.serviceProvider;
        DependencyProvider contextProvider = this.contextProvider;
        // Index 0 builds a ContextBundle from a Context and two Logger3 values; 1 and every other
        // value build a PreferenceStore from a Context, a String and an Integer.
        switch (index) {
            default: {
                // Each get asks the providers again, and the casts throw ClassCastException if a
                // provider supplies a value of another type.
                return new PreferenceStore((Context)contextProvider.get(), (String)serviceProvider.get(), (Integer)optionProvider.get());
            }
            case 0: {
                return new ContextBundle((Context)contextProvider.get(), (Logger3)serviceProvider.get(), (Logger3)optionProvider.get());
            }
            case 1: 
        }
        return new PreferenceStore((Context)contextProvider.get(), (String)serviceProvider.get(), (Integer)optionProvider.get());
    }
}
