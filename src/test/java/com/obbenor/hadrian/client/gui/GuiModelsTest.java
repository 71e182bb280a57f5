/*
 * Exercises the admin GUI's data objects and table models without a window. GUIOrderedList holds
 * the rows, the table models read and write those rows by column, and edits flow back into the
 * wrapped API definitions and out to listeners. Further tests cover listener notification on list
 * replacement, bean objects' derived attributes, the shared GUIStatus and GUIException message
 * lookup through ResourcesFactory.
 */
package com.obbenor.hadrian.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.data.GUIObject;
import com.obbenor.component.common.gui.data.OrderedList;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.ExtensionDef;
import com.obbenor.hadrian.client.gui.data.GUICertValidationDefObject;
import com.obbenor.hadrian.client.gui.data.GUIExtensionDefObject;
import com.obbenor.hadrian.client.gui.data.GUIOrderedList;
import com.obbenor.hadrian.client.gui.models.EACertExtObjectTableModel;
import com.obbenor.hadrian.client.gui.models.EAKerberosRealmObjectTableModel;
import com.obbenor.hadrian.client.gui.models.EALookupObjectTableModel;
import com.obbenor.hadrian.client.gui.proxy.GUIStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

import org.junit.Test;

/**
 * The admin GUI's data types and table models, without a window.
 */
public class GuiModelsTest {

	/**
	 * Builds a GUIObject from alternating keys and values, e.g. row("r1", "name", "A.ORG") holds
	 * name=A.ORG; an odd count fails at keyValues[i + 1].
	 */
	private static GUIObject row(String id, String... keyValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put(keyValues[i], keyValues[i + 1]);
		}
		return new GUIObject(id, m);
	}

	private static GUIOrderedList list(String prefix, Object... children) {
		GUIOrderedList l = new GUIOrderedList(prefix);
		l.replaceList(Arrays.asList(children));
		return l;
	}

	@Test
	public void certExtensionTablesSplitSupportedFromCustomAndEditRows() throws Exception {
		List<Object> exts = new ArrayList<Object>();
		// Ids follow the current list size, so the supported extensions take ext0 to ext2 and the
		// custom one becomes ext3.
		for (Object def : ExtensionDef.makeSupportedExtensions()) {
			exts.add(new GUIExtensionDefObject((ExtensionDef) def, "ext" + exts.size()));
		}
		exts.add(new GUIExtensionDefObject(new ExtensionDef("1.2.3.4", "MyExt"), "ext3"));
		GUIOrderedList l = list("extensiondef", exts.toArray());

		// The constant picks supported or custom rows out of one shared list.
		EACertExtObjectTableModel sup = new EACertExtObjectTableModel(EACertExtObjectTableModel.EXT_SUPPORTED);
		EACertExtObjectTableModel cus = new EACertExtObjectTableModel(EACertExtObjectTableModel.EXT_CUSTOM);
		sup.setOrderedList(l);
		cus.setOrderedList(l);
		assertEquals(3, sup.getRowCount());
		assertEquals(1, cus.getRowCount());
		assertEquals(5, sup.getColumnCount());
		assertEquals("OID", sup.getColumnName(1));
		// Column 0 is a row number starting at 1; the OID, name and allowed flag follow.
		assertEquals(Integer.valueOf(1), sup.getValueAt(0, 0));
		assertEquals("2.5.29.15", sup.getValueAt(0, 1));
		assertEquals("KeyUsage", sup.getValueAt(0, 2));
		assertEquals(Boolean.TRUE, sup.getValueAt(0, 3));
		assertEquals("MyExt", cus.getValueAt(0, 2));
		// Supported rows allow editing only the allowed flag; custom rows allow the name but not
		// the row number.
		assertTrue(sup.isCellEditable(0, 3));
		assertFalse(sup.isCellEditable(0, 2));
		assertTrue(cus.isCellEditable(0, 2));
		assertFalse(cus.isCellEditable(0, 0));

		// an edit writes the attribute, reaches the definition and tells the table's listeners
		List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		sup.addTableModelListener(events::add);
		// The string "false" is kept as given in the row, while the definition receives
		// Boolean.FALSE; exactly one event names row 0, column 3.
		sup.setValueAt("false", 0, 3);
		assertEquals("false", sup.getValueAt(0, 3));
		assertEquals(Boolean.FALSE, ((GUIExtensionDefObject) sup.getObject(0)).getDef().getAllowed());
		assertEquals(1, events.size());
		assertEquals(0, events.get(0).getFirstRow());
		assertEquals(3, events.get(0).getColumn());

		// the metadata takes its own keys and refuses any other
		ExtensionDef keyUsage = ((GUIExtensionDefObject) sup.getObject(0)).getDef();
		assertTrue(keyUsage.validateProperties());
		// A property key outside the metadata's own keys makes validateProperties throw
		// IllegalArgumentException; the empty catch is the expected path.
		keyUsage.getProperties().setProperty("Client-Other", "{isCritical}");
		try {
			keyUsage.validateProperties();
			fail("unknown key");
		} catch (IllegalArgumentException expected) {
		}

		// a rename resets the properties to the new name's defaults
		GUIExtensionDefObject custom = (GUIExtensionDefObject) cus.getObject(0);
		// Renaming keeps the OID and replaces the properties with the three defaults for the new
		// name.
		cus.setValueAt("Other", 0, 2);
		ExtensionDef def = custom.getDef();
		assertEquals("Other", def.getName());
		assertEquals("1.2.3.4", def.getOid());
		Properties p = def.getProperties();
		assertEquals(3, p.size());
		assertEquals(" ! {isCritical}", p.getProperty("Client-Other"));

		// the tables follow the list
		exts.add(new GUIExtensionDefObject(new ExtensionDef("1.2.3.5", "Second"), "ext4"));
		// The models see the change without another setOrderedList call, because they read the
		// same list object.
		l.replaceList(exts);
		assertEquals(2, cus.getRowCount());
		assertEquals(3, sup.getRowCount());
	}

	@Test
	public void realmAndLookupTablesTakeAllRowsOnlyWhenNamed() {
		GUIOrderedList realms = list("realms", row("r1", "name", "A.ORG"), row("r2", "name", "B.ORG", "description", "b"));
		EAKerberosRealmObjectTableModel named = new EAKerberosRealmObjectTableModel("realms");
		// A model with a null name shows no rows even when given a list.
		EAKerberosRealmObjectTableModel unnamed = new EAKerberosRealmObjectTableModel(null);
		named.setOrderedList(realms);
		unnamed.setOrderedList(realms);
		assertEquals(2, named.getRowCount());
		assertEquals(0, unnamed.getRowCount());
		assertEquals("B.ORG", named.getValueAt(1, 1));
		// Renaming row 1 to C.ORG re-keys it in the list while its description stays; column 1 is
		// written here although isCellEditable reports it read-only.
		named.setValueAt("first realm", 0, 2);
		named.setValueAt("C.ORG", 1, 1);
		assertEquals("first realm", ((GUIObject) realms.get("A.ORG")).getAttribute("description"));
		assertEquals("b", ((GUIObject) realms.get("C.ORG")).getAttribute("description"));
		assertFalse(named.isCellEditable(0, 1));

		GUIOrderedList lookups = list("lookups", row("l1", "name", "mail", "attribute", "email"));
		EALookupObjectTableModel lookup = new EALookupObjectTableModel("lookups");
		lookup.setOrderedList(lookups);
		assertEquals(1, lookup.getRowCount());
		assertEquals("mail", lookup.getValueAt(0, 0));
		assertEquals("email", lookup.getValueAt(0, 1));
		// The row is found under its new name after the edit, with the new attribute value.
		lookup.setValueAt("uid", 0, 0);
		lookup.setValueAt("userid", 0, 1);
		assertEquals("userid", ((GUIObject) lookups.get("uid")).getAttribute("attribute"));
		assertEquals(0, new EALookupObjectTableModel(null).getRowCount());
	}

	@Test
	public void replaceListReplacesTheChildrenOfTheSameListAndNotifies() {
		OrderedList l = new GUIOrderedList("certvaldef");
		// Held before any replacement, to show that replaceList fills this same list object.
		List<Object> children = l.getChildren();
		int[] told = new int[1];
		ChangeListener counter = e -> { assertSame(l, e.getSource()); told[0]++; };
		l.addListener(counter);
		// Added twice, yet the count below rises by one per replacement, so the second add has no
		// effect.
		l.addListener(counter);

		GUIObject a = row("a", "name", "a");
		l.replaceList(Arrays.asList(a, row("b", "name", "b")));
		// Shares the name b with the earlier row, and the lookup by name returns this newer one.
		GUIObject b2 = row("b2", "name", "b");
		l.replaceList(Arrays.asList(b2, row("c", "name", "c")));
		assertSame(children, l.getChildren());
		assertEquals(2, children.size());
		assertNull(l.get("a"));
		assertSame(b2, l.get("b"));
		assertEquals(2, told[0]);
		// A null list empties the children and still notifies.
		l.replaceList(null);
		assertEquals(0, l.getObjectArray().length);
		assertEquals(3, told[0]);
	}

	@Test
	public void beanObjectsShowPropertiesByNameAndKeepDerivedAttributes() {
		CertValidationDef cvd = CertValidationDef.makeDefaultInstance();
		cvd.setName("cv1");
		cvd.setClockSkewMarginSeconds(Long.valueOf(120));
		GUICertValidationDefObject go = new GUICertValidationDefObject(cvd, "cv1");
		assertEquals("cv1", go.getAttribute("name"));
		assertEquals(Long.valueOf(120), go.getAttribute("clockSkewMarginSeconds"));
		// An attribute starting with an underscore survives setCvd, while the others are read from
		// the bean's properties by name.
		go.setAttribute("_clockSkewMarginSeconds", "2");
		go.setCvd(cvd);
		assertEquals("2", go.getAttribute("_clockSkewMarginSeconds"));
		assertSame(cvd, go.getCvd());
	}

	@Test
	public void guiStatusTellsItsListeners() {
		// getCCStatus returns one shared instance, so the listener is removed in finally to keep
		// it from other tests.
		GUIStatus status = GUIStatus.getCCStatus();
		List<Object> told = new ArrayList<Object>();
		ChangeListener l = e -> told.add(e.getSource());
		status.addListener(l);
		try {
			status.setAttribute("state", "connected");
		} finally {
			status.removeListener(l);
		}
		assertEquals(Arrays.asList(status), told);
		assertEquals("connected", status.getAttribute("state"));
		assertSame(status, GUIStatus.getCCStatus());
	}

	@Test
	public void guiExceptionMessageComesFromTheMessageOrTheKeysText() {
		// The message is the key's resource text with the argument inserted; a message set with
		// setMsg is returned instead.
		GUIException denied = new GUIException("HAAS005E", "bob");
		assertEquals("HAAS005E", denied.getKey());
		assertEquals("HAAS005E The user bob is not authorized for this operation.", denied.getMessage());
		GUIException created = new GUIException();
		created.setKey("HAAS004E");
		created.setMsg("HAAS004E from the server");
		assertEquals("HAAS004E from the server", created.getMessage());
		assertNull(GUIException.create(null).getMessage());
		assertEquals("text", GUIException.create("text").getMessage());

		ResourcesFactory rf = ResourcesFactory.getInstance();
		// Without text for a key, the key itself comes back, and an empty key gives an empty
		// string.
		assertEquals("", rf.getMessageString(""));
		assertEquals("no.such.key", rf.getMessageString("no.such.key"));
		// Each of these keys must resolve to text different from the key.
		for (String key : new String[] { "logon.msg.connect", "logon.msg.getcvds", "logon.msg.gethuds",
				"logon.msg.getcrls", "logon.msg.getauths", "logon.msg.getconnections", "msg.invalidhostport",
				"msg.create.failed", "msg.update.failed", "msg.delete.failed", "msg.list.failed", "msg.get.failed",
				"msg.shutdown.server.failed" }) {
			assertNotEquals(key, rf.getMessageString(key));
		}
	}
}
