/*
 * Stand-in for the framework's visual facet: the binding of a Swing component (type T) to data.
 * A facet follows its data by itself once built; refresh shows the data's current state.
 */
package so.kernel.core;

public interface VisualFacet<T>
{
	void refresh();
}
