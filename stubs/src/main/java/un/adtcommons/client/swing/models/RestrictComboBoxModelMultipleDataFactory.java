/*
 * Stand-in for the framework's restricted combo model factory: a reference-table model cut down to
 * the rows whose code is among the allowed ones.
 */
package un.adtcommons.client.swing.models;

import java.util.Arrays;
import java.util.List;

import so.kernel.core.Data;
import so.util.TableMap;

public class RestrictComboBoxModelMultipleDataFactory
{
	/**
	 * The rows of model whose code (column <P>_COD of column's table prefix, e.g. CUO_COD for
	 * "CUO_NAM") is in allowed's content (a String[]), the model's column set to column.
	 * lookupFormat is the format the combo will use.
	 */
	public static TableMap getComponent(Data allowed, TableMap model, String lookupFormat, String column)
	{
		if (model == null)
			return null;
		List<String> codes = allowed.getContent() instanceof String[] a ? Arrays.stream(a).map(String::trim).toList() : List.of();
		String code = column.substring(0, column.indexOf('_') + 1) + "COD";
		return model.filter(row -> codes.contains(String.valueOf(row.get(code)))).withColumn(model.getColumns().indexOf(column));
	}
}
