/*
 * Stand-in for the framework's AW visual template: the base of the project's pages. A page at least
 * of the size given to the constructor and as large as what is placed on it, laid out in absolute
 * coordinates (captions, titled frames, fields), whose addFacet* calls make each pooled ElfField a
 * control bound to a DataField.
 */
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import so.kernel.client.FormatDictionary;
import so.kernel.client.KVisualPage;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfSystem;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.swing.KPasswordField;
import so.util.TableMap;
import un.kernel.core.client.format.TextPatternFormatter;

public class AWVisualTemplate extends KVisualPage
{
	private final transient Map<String, List<Object[]>> lookups = new HashMap<>();
	/** The names that a code's lookup filled, with what it put there (see inStep). */
	private final transient Map<DataField, Object> named = new HashMap<>();
	public static final ElfSystem elfFieldPool = new ElfSystem();

	/** module names the application ("asyacc"); width and height are the page's size. */
	public AWVisualTemplate(String module, int width, int height)
	{
		setPreferredSize(new Dimension(width, height));
		setSize(width, height);
	}

	/** The declared size, or larger to reach the right and bottom edges of what is placed on the page. */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		for (Component c : getComponents())
			size.setSize(Math.max(size.width, c.getX() + c.getWidth()), Math.max(size.height, c.getY() + c.getHeight()));
		return size;
	}

	/** Hook: lays out the page's controls (no facets: the page has no document yet). */
	protected void initVisualControls()
	{
	}

	/** Lays out the controls; the pages translate their captions themselves. */
	protected void initVisualControlsI18n()
	{
		initVisualControls();
	}

	public void add(int x, int y, int width, int height, String caption)
	{
		add(x, y, width, height, new JLabel(caption));
	}

	public void add(int x, int y, int width, int height, Component c)
	{
		c.setBounds(x, y, width, height);
		add(c);
	}

	/** Places a control; caption is its tooltip and accessible name (and its field's human name), and a bare radio button's text. */
	public void add(int x, int y, int width, int height, JComponent c, String caption)
	{
		if (c instanceof JRadioButton b && b.getText().isEmpty())
			b.setText(caption);
		c.setToolTipText(caption);
		c.getAccessibleContext().setAccessibleName(caption);
		add(x, y, width, height, c);
	}

	public void addTitleStripeAndFlag(int x, int y, int width, int height, String title)
	{
		JLabel stripe = new JLabel(title, JLabel.CENTER);
		stripe.setOpaque(true);
		stripe.setBackground(new Color(40, 70, 120));
		stripe.setForeground(Color.WHITE);
		stripe.setFont(stripe.getFont().deriveFont(Font.BOLD, 14f));
		add(x, y, width, height, stripe);
	}

	public void addTitledBorder(int x, int y, int width, int height, String title)
	{
		JPanel frame = new JPanel();
		frame.setOpaque(false);
		frame.setBorder(title.isEmpty() ? BorderFactory.createEtchedBorder() : BorderFactory.createTitledBorder(title));
		add(x, y, width, height, frame);
	}

	public DataSet ds(String name)
	{
		return getDocument().ds(name);
	}

	public DataField de(String name)
	{
		return getDocument().de(name);
	}

	public Font getDefaultJLabelFont()
	{
		return UIManager.getFont("Label.font");
	}

	public Font getDefaultJTextFieldFont()
	{
		return UIManager.getFont("TextField.font");
	}

	public Color getBackgroundFilter()
	{
		return getBackground();
	}

	/** Registers a facet built by the page and shows its data. */
	public void addVisualFacet(VisualFacet<?> facet)
	{
		facet.refresh();
	}

	private ElfFacet bind(ElfField f, JComponent c, DataField df, Object format)
	{
		ElfFacet facet = new ElfFacet(f, c, df, format);
		addVisualFacet(facet);
		return facet;
	}

	public void addFacetText(ElfField f, DataField df, String format)
	{
		bind(f, new JTextField(), df, new TextPatternFormatter(format));
	}

	/** A text field that offers the values entered before under historyKey. */
	public void addFacetTextHistory(ElfField f, DataField df, String format, String historyKey)
	{
		JComboBox<Object> c = new JComboBox<>();
		c.setEditable(true);
		bind(f, c, df, new TextPatternFormatter(format)).history(historyKey);
	}

	public void addFacetMemo(ElfField f, DataField df)
	{
		addFacetMemo(f, df, null);
	}

	public void addFacetMemo(ElfField f, DataField df, String format)
	{
		JTextArea area = new JTextArea();
		area.setLineWrap(true);
		bind(f, area, df, format == null ? null : new TextPatternFormatter(format));
	}

	public void addFacetNumeric(ElfField f, DataField df, String format)
	{
		addFacetDecimalFormat(f, df, FormatDictionary.getInstance().getNumericFormat(format));
	}

	public void addFacetNumericPositive(ElfField f, DataField df, String format)
	{
		addFacetNumeric(f, df, format);
		f.getFacetObj().positive();
	}

	public void addFacetDecimalFormat(ElfField f, DataField df, DecimalFormat format)
	{
		JTextField t = new JTextField();
		t.setHorizontalAlignment(JTextField.RIGHT);
		bind(f, t, df, format);
	}

	/** "Date" is dd/MM/yyyy, "Time" HH:mm:ss; the content is a java.util.Date. */
	public void addFacetDate(ElfField f, DataField df, String format)
	{
		SimpleDateFormat dates = new SimpleDateFormat("Time".equals(format) ? "HH:mm:ss" : "dd/MM/yyyy");
		dates.setLenient(false);
		bind(f, new JTextField(), df, dates);
	}

	public void addFacetCheckBox(ElfField f, DataField df)
	{
		JCheckBox box = new JCheckBox();
		box.setOpaque(false);
		bind(f, box, df, null);
	}

	public void addFacetLabel(ElfField f, DataField df)
	{
		bind(f, new JLabel(), df, null);
	}

	public void addFacetPassword(KPasswordField p, DataField df, String format)
	{
		addVisualFacet(new ElfFacet(null, p, df, new TextPatternFormatter(format)));
	}

	/** A button that fires KernelEvent(document, eventCode) on the document. */
	public void addFacetButton(ElfField f, String iconKey, int eventCode)
	{
		JButton b = new JButton("New".equals(iconKey) ? "+" : iconKey);
		b.setMargin(new Insets(0, 0, 0, 0));
		b.addActionListener(e -> getDocument().fire(new KernelEvent(getDocument(), eventCode)));
		bind(f, b, null, null);
	}

	/** A combo listing the rows of a reference table model; see lookup. */
	public void addFacetHistorize(ElfField f, DataField df, TableMap model, String lookupFormat)
	{
		lookup(f, df, model, lookupFormat, null);
	}

	/** As addFacetHistorize, listing only the rows whose model column holds restrictBy's value. */
	public void addFacetHistorizeRestricted(ElfField f, DataField df, TableMap model, String lookupFormat,
			DataField restrictBy)
	{
		lookup(f, df, model, lookupFormat, restrictBy);
	}

	/** As addFacetHistorize, over a model already restricted (RestrictComboBoxModelMultipleDataFactory). */
	public void addFacetHistorizeRestrictedMultipleData(ElfField f, DataField df, TableMap model, String lookupFormat,
			Object unused)
	{
		lookup(f, df, model, lookupFormat, null);
	}

	/**
	 * An editable combo listing the model's rows by the columns of the lookup format ("CUO_CODNAM"
	 * or a spec "CUO_COD * 75; CUO_NAM 300"); choosing a row puts its starred column's value (the
	 * first column's when none is starred) into the field, checked by the column's [format] if any.
	 */
	private void lookup(ElfField f, DataField df, TableMap model, String lookupFormat, DataField restrictBy)
	{
		List<String> columns = new ArrayList<>();
		String value = null;
		String format = null;
		int width = 0;
		for (String part : FormatDictionary.getInstance().getLookupFormat(lookupFormat).split(";")) {
			String[] tokens = part.trim().split("\\s+");
			String column = tokens[0];
			if (column.isEmpty())
				continue;
			columns.add(column);
			if (tokens[tokens.length - 1].matches("\\d+"))
				width += Integer.parseInt(tokens[tokens.length - 1]);
			if (value == null || part.contains("*")) {
				value = column;
				format = part.contains("[") ? part.replaceAll(".*\\[(.*)\\].*", "$1") : null;
			}
		}
		JComboBox<Object> c = new JComboBox<>();
		c.setEditable(true);
		int listWidth = width;
		c.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// the list is as wide as the format's columns, though the field may be narrow
				if (c.getUI().getAccessibleChild(c, 0) instanceof JPopupMenu popup) {
					JComponent list = (JComponent) popup.getComponent(0);
					Dimension size = new Dimension(Math.max(listWidth, c.getWidth()), list.getPreferredSize().height);
					list.setPreferredSize(size);
					list.setMaximumSize(size);
				}
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
		ElfFacet facet = bind(f, c, df, format == null ? null : new TextPatternFormatter(format));
		String valueColumn = value;
		Runnable fill = () -> {
			List<ElfFacet.Item> items = new ArrayList<>();
			String key = restrictBy == null || model == null ? null : model.getColumns().get(model.getColumn());
			for (Map<String, Object> row : model == null ? List.<Map<String, Object>>of() : model.getRows()) {
				if (key != null && !Objects.toString(row.get(key), "").equals(restrictBy.getString("")))
					continue;
				List<String> label = new ArrayList<>();
				columns.forEach(k -> label.add(Objects.toString(row.get(k), "")));
				items.add(new ElfFacet.Item(Objects.toString(row.get(valueColumn), ""), String.join("  ", label)));
			}
			facet.setItems(items);
		};
		fill.run();
		if (restrictBy != null)
			restrictBy.addChangeListener(fill);
		if (model != null) {
			List<Object[]> same = lookups.computeIfAbsent(model.getName(), k -> new ArrayList<>());
			same.add(new Object[] { df, valueColumn });
			df.addChangeListener(() -> inStep(model, df, valueColumn, same));
		}
	}

	/**
	 * Lookups of a page over the same table for fields of the same data set stay in step: once a field
	 * holds the value of exactly one row, the others take that row's values (an office code shows the
	 * office's name). A code field (MOP.COD over MOP_COD, a note CNO over UN_CUR_NOT's CUR_NOT) also
	 * fills the display-only NAM, DSC or NDS field of its data set that the page shows with the row's
	 * MOP_NAM or MOP_DSC (CUR_DSC), when that field is empty or still holds what this fill put there:
	 * the name follows its code, and is emptied with it.
	 */
	private void inStep(TableMap model, DataField df, String column, List<Object[]> same)
	{
		List<Map<String, Object>> rows = model.getRows().stream()
				.filter(r -> df.getContent() != null && df.getString("").equals(Objects.toString(r.get(column), null))).toList();
		if (rows.size() == 1)
			for (Object[] other : same)
				if (other[0] != df && ((DataField) other[0]).getParent() == df.getParent()
						&& !Objects.equals(((DataField) other[0]).getContent(), rows.get(0).get(other[1])))
					((DataField) other[0]).tryToSetContent(rows.get(0).get(other[1]));
		if (!column.endsWith("_" + df.getName()) && !model.getName().endsWith(column))
			return;
		for (Component c : getComponents()) {
			DataField name = c instanceof ElfField f && !f.isEnabled() && f.getFacetObj() != null ? f.getFacetObj().getDataField() : null;
			if (name == null || name.getParent() != df.getParent() || !name.getName().matches("NAM|DSC|NDS"))
				continue;
			Object to = rows.size() != 1 ? null : rows.get(0).get(column.replaceAll("_.*", "_") + name.getName().replace("NDS", "DSC"));
			if (name.getString("").isEmpty() ? to != null : Objects.equals(name.getContent(), named.get(name))) {
				named.put(name, to);
				name.tryToSetContent(to);
			}
		}
	}
}
