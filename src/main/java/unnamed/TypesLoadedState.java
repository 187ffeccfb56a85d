/*
 * Singleton ScriptPageState marking that types have been loaded, held in a. Every TypesLoadedState
 * equals every other, hashes to one constant and prints as TypesLoaded.
 */
package unnamed;

/**
 * 类型加载完成
 */
public final class TypesLoadedState extends ScriptPageState {
    public static final TypesLoadedState a = new TypesLoadedState();


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (! (obj instanceof TypesLoadedState)) {
            return false;
        }
        TypesLoadedState other = (TypesLoadedState) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1794491456;
    }

    @Override
    public final String toString() {
        return "TypesLoaded";
    }
}
