/*
 * A stateless mapper that wraps the payload's RegisteredComponent in a new AppContextHolder2 whose
 * first argument is 0.
 */
package unnamed;

public final class ProviderFactory implements ResultMapper {
    public static final ProviderFactory INSTANCE = new ProviderFactory();

    @Override
    public final Object map(Payload payload) {
        return new AppContextHolder2(0, (RegisteredComponent) payload.get(RegisteredComponent.class));
    }
}
