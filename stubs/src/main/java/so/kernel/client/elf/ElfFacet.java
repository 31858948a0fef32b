/*
 * Stand-in for the framework's elf facet: binds one Swing control (usually shown in an ElfField) to
 * one DataField, both ways. The control shows the field's content and follows its content, enabled
 * and error changes (an error is a red border with the field's messages as tooltip); what the user
 * typed goes back with tryToSetContent when the control loses the focus or on Enter/selection:
 * through a TextPatternFormatter for text, as BigDecimal for a DecimalFormat, as Date for a
 * DateFormat, as "1"/"0" for check boxes and radio buttons.
 */
package so.kernel.client.elf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import so.kernel.client.VisualPage;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import un.kernel.core.client.format.TextPatternFormatter;

public class ElfFacet implements VisualFacet<JComponent>
{
	/** A row of a lookup combo: value goes into the field, label (all columns) is listed. */
	public record Item(String value, String label)
	{
		@Override
		public String toString()
		{
			return value;
		}
	}

	private static final Map<String, List<String>> HISTORY = new HashMap<>();
	private static final Border ERROR = BorderFactory.createLineBorder(Color.RED, 2);
	private static final Set<String> TRUE = Set.of("1", "Y", "TRUE");
	final ElfField elf;
	private final JComponent comp;
	private final DataField df;
	private Object format;
	private final Border border;
	private final String tip;
	private String historyKey;
	private boolean positive;
	private boolean showing;

	/**
	 * elf may be null (a control placed by the page itself); df is null for a button; format is a
	 * TextPatternFormatter, a DecimalFormat, a DateFormat or null (text as typed).
	 */
	public ElfFacet(ElfField elf, JComponent comp, DataField df, Object format)
	{
		this.elf = elf;
		this.comp = comp;
		this.df = df;
		this.format = format;
		border = (elf != null ? elf : comp).getBorder();
		tip = comp.getToolTipText();
		if (comp instanceof JTextField t)
			t.addActionListener(e -> commit());
		else if (comp instanceof AbstractButton b)
			b.addActionListener(e -> commit());
		else if (comp instanceof JComboBox<?> c) {
			c.addActionListener(e -> commit());
			c.setRenderer(new DefaultListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean sel, boolean foc)
				{
					return super.getListCellRendererComponent(l, v instanceof Item it ? it.label() : v, i, sel, foc);
				}
			});
		}
		focusComponent().addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e)
			{
				ElfSystem.focused = ElfFacet.this;
				VisualPage page = (VisualPage) SwingUtilities.getAncestorOfClass(VisualPage.class, comp);
				if (page == null || ElfFacet.this.elf == null)
					return;
				if (e.getCause() == FocusEvent.Cause.MOUSE_EVENT)
					page.elfFocusRequest(ElfFacet.this.elf, true);
				else if (e.getCause().name().startsWith("TRAVERSAL"))
					page.elfFocusRequest(ElfFacet.this.elf);
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				if (e.isTemporary())
					return;
				ElfField next = (ElfField) SwingUtilities.getAncestorOfClass(ElfField.class, e.getOppositeComponent());
				if (next != null && next.getFacetObj() != null)
					ElfSystem.focused = next.getFacetObj();
				commit();
			}
		});
		if (elf != null)
			elf.bind(this, comp instanceof JTextArea ? new JScrollPane(comp) : comp);
		if (df != null) {
			df.addChangeListener(this::refresh);
			if (df.getHumanName() == null)
				df.setHumanName(tip != null ? tip : elf != null ? elf.getToolTipText() : null);
		}
	}

	public DataField getDataField()
	{
		return df;
	}

	/** Replaces the facet's format: params[0] is the new formatter (TextPatternFormatter, Format). */
	public void setParam(Object[] params)
	{
		format = params[0];
		refresh();
	}

	/** Refuses negative numbers. */
	public ElfFacet positive()
	{
		positive = true;
		return this;
	}

	/** Makes the (editable) combo list the values entered before under key, adding each new one. */
	public ElfFacet history(String key)
	{
		historyKey = key;
		setItems(HISTORY.computeIfAbsent(key, k -> new ArrayList<>()));
		return this;
	}

	/** (Re)fills the combo's list, keeping the field's content shown. */
	@SuppressWarnings("unchecked")
	public void setItems(List<?> items)
	{
		showing = true;
		try {
			((JComboBox<Object>) comp).setModel(new DefaultComboBoxModel<>(items.toArray()));
		} finally {
			showing = false;
		}
		refresh();
	}

	JComponent focusComponent()
	{
		return comp instanceof JComboBox<?> c && c.isEditable() ? (JComponent) c.getEditor().getEditorComponent() : comp;
	}

	@Override
	public void refresh()
	{
		showing = true;
		try {
			boolean on = elf == null || elf.isEnabled();
			if (df != null) {
				setText(shown());
				on &= df.isEnabled();
				boolean error = df.getErrorStatus() == Data.ERROR;
				(elf != null ? elf : comp).setBorder(error ? ERROR : border);
				comp.setToolTipText(error ? df.getErrorText() : elf != null ? elf.getToolTipText() : tip);
			}
			if (comp instanceof JTextComponent t) {
				t.setEditable(on);
				t.setFocusable(on);
			} else
				comp.setEnabled(on);
		} finally {
			showing = false;
		}
	}

	/** Puts what the control shows into the DataField, if it changed and the format accepts it. */
	protected void commit()
	{
		if (showing || df == null || !df.isEnabled())
			return;
		String text = text();
		if (text.equals(shown()))
			return;
		Object value;
		try {
			value = parse(text);
		} catch (ParseException e) {
			Toolkit.getDefaultToolkit().beep();
			refresh();
			return;
		}
		df.tryToSetContent(value);
		if (historyKey != null && !text.isBlank()) {
			List<String> h = HISTORY.get(historyKey);
			h.remove(text);
			h.add(0, text);
			setItems(h);
		}
		refresh();
	}

	private Object parse(String text) throws ParseException
	{
		if (comp instanceof AbstractButton)
			return text;
		if (format instanceof TextPatternFormatter f)
			return f.apply(text);
		if (!(format instanceof Format f))
			return text;
		text = text.trim();
		if (text.isEmpty())
			return null;
		ParsePosition pos = new ParsePosition(0);
		Object v = f.parseObject(text, pos);
		if (v instanceof Number && !(v instanceof BigDecimal))
			v = new BigDecimal(v.toString());
		if (pos.getIndex() < text.length() || positive && ((BigDecimal) v).signum() < 0)
			throw new ParseException(text, pos.getIndex());
		return v;
	}

	/** The field's content as the control shows it. */
	private String shown()
	{
		Object v = df.getContent();
		if (comp instanceof AbstractButton)
			return v != null && TRUE.contains(v.toString().toUpperCase()) ? "1" : "0";
		if (v == null)
			return "";
		try {
			if (format instanceof DecimalFormat f)
				return f.format(v instanceof Number ? v : new BigDecimal(v.toString().trim()));
		} catch (NumberFormatException e) {
			return v.toString();
		}
		if (format instanceof DateFormat f && v instanceof Date)
			return f.format(v);
		return df.getString("");
	}

	private String text()
	{
		if (comp instanceof JTextComponent t)
			return t.getText();
		if (comp instanceof AbstractButton b)
			return b.isSelected() ? "1" : "0";
		if (comp instanceof JLabel l)
			return l.getText();
		if (comp instanceof JComboBox<?> c) {
			Object o = c.isEditable() ? c.getEditor().getItem() : c.getSelectedItem();
			return o == null ? "" : o.toString();
		}
		return "";
	}

	private void setText(String s)
	{
		if (comp instanceof JTextComponent t) {
			t.setText(s);
			t.setCaretPosition(0);
		} else if (comp instanceof AbstractButton b)
			b.setSelected(s.equals("1"));
		else if (comp instanceof JLabel l)
			l.setText(s);
		else if (comp instanceof JComboBox<?> c) {
			Object match = null;
			for (int i = 0; i < c.getItemCount(); i++)
				if (String.valueOf(c.getItemAt(i)).equals(s))
					match = c.getItemAt(i);
			c.setSelectedItem(match != null || !c.isEditable() ? match : s);
		}
	}
}
