package unnamed;

/**
 * Sub-interface of BaseCallback that declares no members of its own.
 */
public interface ExtendedCallback extends BaseCallback {}
