/* Stand-in for the framework's numbered document interface: a row of a numbered sub data set. */
package so.kernel.core.interfaces;

import so.kernel.core.DataSet;

public interface KNumberedDocumentInterface
{
	DataSet ds(String name);
}
