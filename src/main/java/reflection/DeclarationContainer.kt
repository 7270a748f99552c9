package reflection

/** A type that holds declarations, such as a class. */
public interface DeclarationContainer
