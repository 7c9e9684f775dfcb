package androidx.databinding;

/** Stands in for the interface the data-binding compiler generates. */
public interface DataBindingComponent {}
