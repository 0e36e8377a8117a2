package app.keyed

/** Marks an object that stands as the key of values of type T (usually a type's companion). */
interface Key<T>
