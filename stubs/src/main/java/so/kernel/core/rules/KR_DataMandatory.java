/* Stand-in for the framework's mandatory-field rule: on DATA_VERIFY a field left empty is in error. */
package so.kernel.core.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class KR_DataMandatory extends Rule
{
	private static final KR_DataMandatory INSTANCE = new KR_DataMandatory();

	public static Rule sharedInstance()
	{
		return INSTANCE;
	}

	/** The message telling that the named field is mandatory. */
	public static IntlObj lng(Object name)
	{
		return new IntlObj(IntlObj.createMessage("un.asyacc", "Mandatory field") + ": " + name);
	}

	@Override
	protected void apply(KernelEvent e)
	{
		DataField f = e.getDataField();
		if (f != null && (f.getContent() == null || f.getString("").trim().isEmpty()))
			setError(f, lng(f.getHumanName() != null ? f.getHumanName() : f.getName()), e);
	}
}
