// Stand-in for the host platform's persistence: one in-memory store of rows (entity name -> primary key -> ValueObject).
// A row's field may hold another row (a reference); queries compare a reference by its primary key.
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostStore {

	private static final HostStore INSTANCE = new HostStore();
	private static final Pattern TOKEN = Pattern.compile("([^\\s=]+)=(\"[^\"]*\"|\\S*)|(\\S+)");

	private final Map<String, Map<Serializable, ValueObject>> _rows = new LinkedHashMap<String, Map<Serializable, ValueObject>>();
	private final AtomicLong _nextKey = new AtomicLong(1000);
	/** Entities stored under their own name that are also found as another: a booking is an equipment order. */
	private static final Map<String, String[]> SUB_ENTITIES = new LinkedHashMap<String, String[]>();

	static {
		SUB_ENTITIES.put("EquipmentOrder", new String[]{"Booking", "EquipmentReceiveOrder"});
	}

	/** Fields whose text in the data file is the key of a constant of this class; the row holds the constant. */
	private static final Map<String, Class<? extends AtomizedEnum>> ATOM_FIELDS = new LinkedHashMap<String, Class<? extends AtomizedEnum>>();

	static {
		ATOM_FIELDS.put("lineopBkgUsage", com.talbero.argo.business.atoms.BookingUsageEnum.class);
		ATOM_FIELDS.put("eqoEqStatus", com.talbero.argo.business.atoms.FreightKindEnum.class);
		ATOM_FIELDS.put("gapptTranType", com.talbero.road.business.atoms.TruckerFriendlyTranSubTypeEnum.class);
		ATOM_FIELDS.put("gapptState", com.talbero.road.business.atoms.AppointmentStateEnum.class);
		ATOM_FIELDS.put("tvapptState", com.talbero.road.business.atoms.AppointmentStateEnum.class);
		ATOM_FIELDS.put("ufvCategory", com.talbero.argo.business.atoms.UnitCategoryEnum.class);
		ATOM_FIELDS.put("impedimentStatus", com.talbero.argo.business.atoms.FlagStatusEnum.class);
		ATOM_FIELDS.put("vetoCancelEntityClass", com.talbero.argo.business.atoms.LogicalEntityEnum.class);
	}

	public static HostStore get() {
		return INSTANCE;
	}

	public synchronized void clear() {
		_rows.clear();
		_nextKey.set(1000);
	}

	public long nextKey() {
		return _nextKey.incrementAndGet();
	}

	/** Stores a row under its primary key, giving it a new key when it has none. */
	public synchronized ValueObject put(ValueObject inRow) {
		if (inRow.getEntityPrimaryKey() == null) {
			inRow.setEntityPrimaryKey(Long.valueOf(nextKey()));
		}
		_rows.computeIfAbsent(inRow.getEntityName(), e -> new LinkedHashMap<Serializable, ValueObject>()).put(key(inRow.getEntityPrimaryKey()), inRow);
		return inRow;
	}

	public synchronized ValueObject find(String inEntityName, Object inPrimaryKey) {
		Map<Serializable, ValueObject> rows = _rows.get(inEntityName);
		ValueObject row = rows == null || inPrimaryKey == null ? null : rows.get(key(inPrimaryKey));
		for (String sub : SUB_ENTITIES.getOrDefault(inEntityName, new String[0])) {
			row = row != null ? row : find(sub, inPrimaryKey);
		}
		return row;
	}

	public synchronized ValueObject remove(String inEntityName, Object inPrimaryKey) {
		Map<Serializable, ValueObject> rows = _rows.get(inEntityName);
		return rows == null ? null : rows.remove(key(inPrimaryKey));
	}

	public synchronized List<ValueObject> all(String inEntityName) {
		Map<Serializable, ValueObject> rows = _rows.get(inEntityName);
		List<ValueObject> list = rows == null ? new ArrayList<ValueObject>() : new ArrayList<ValueObject>(rows.values());
		for (String sub : SUB_ENTITIES.getOrDefault(inEntityName, new String[0])) {
			list.addAll(all(sub));
		}
		return list;
	}

	/** The rows of inEntityName whose field inFieldId holds inValue. */
	public List<ValueObject> findBy(String inEntityName, MetafieldId inFieldId, Object inValue) {
		List<ValueObject> list = new ArrayList<ValueObject>();
		for (ValueObject row : all(inEntityName)) {
			if (same(row.getFieldValue(inFieldId), inValue)) {
				list.add(row);
			}
		}
		return list;
	}

	public ValueObject findFirstBy(String inEntityName, MetafieldId inFieldId, Object inValue) {
		List<ValueObject> list = findBy(inEntityName, inFieldId, inValue);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The stored rows that meet every condition of the query, in its order. */
	public List<ValueObject> select(DataQuery inQuery) {
		List<ValueObject> list = new ArrayList<ValueObject>();
		for (ValueObject row : all(inQuery.getQueryEntityName())) {
			boolean ok = true;
			for (PredicateIntf p : inQuery.getPredicates()) {
				ok = ok && p.isSatisfiedBy(row);
			}
			if (inQuery instanceof com.talbero.framework.portal.query.DomainQuery && ((com.talbero.framework.portal.query.DomainQuery) inQuery).getFilter() instanceof PredicateIntf) {
				ok = ok && ((PredicateIntf) ((com.talbero.framework.portal.query.DomainQuery) inQuery).getFilter()).isSatisfiedBy(row);
			}
			if (ok) {
				list.add(row);
			}
		}
		for (int i = inQuery.getOrderings().size() - 1; i >= 0; i--) {
			final Ordering o = inQuery.getOrderings().get(i);
			list.sort((a, b) -> (o.isAscending() ? 1 : -1) * compare(a.getFieldValue(o.getFieldId()), b.getFieldValue(o.getFieldId())));
		}
		return list;
	}

	/** The query's rows, each holding only the query's fields (all fields when it names none); references become keys. */
	public List<ValueObject> query(DataQuery inQuery) {
		List<ValueObject> list = new ArrayList<ValueObject>();
		for (ValueObject row : select(inQuery)) {
			ValueObject vao = new ValueObject(inQuery.getQueryEntityName(), row.getEntityPrimaryKey());
			Iterator it = inQuery.getMetafieldIds().isEmpty() ? row.getFieldIterator() : inQuery.getMetafieldIds().iterator();
			while (it.hasNext()) {
				MetafieldId id = (MetafieldId) it.next();
				vao.setFieldValue(id, normalizeRef(row.getFieldValue(id)));
			}
			list.add(vao);
		}
		return list;
	}

	/** The values of the query's first field (the primary keys when it names none). */
	public List<Object> selectFirstField(DataQuery inQuery) {
		List<Object> list = new ArrayList<Object>();
		for (ValueObject row : select(inQuery)) {
			list.add(inQuery.getMetafieldIds().isEmpty() ? row.getEntityPrimaryKey() : normalizeRef(row.getFieldValue(inQuery.getMetafieldIds().get(0))));
		}
		return list;
	}

	private static Object normalizeRef(Object inValue) {
		return inValue instanceof ValueHolder ? ((ValueHolder) inValue).getEntityPrimaryKey() : inValue;
	}

	private static Serializable key(Object inKey) {
		Object k = normalize(inKey);
		if (k instanceof String && ((String) k).matches("-?\\d+")) {
			return Long.valueOf((String) k);
		}
		return (Serializable) k;
	}

	/** A value as queries compare it: a row by its key, a constant by its key, a whole number as a Long. */
	public static Object normalize(Object inValue) {
		if (inValue instanceof ValueHolder) {
			return normalize(((ValueHolder) inValue).getEntityPrimaryKey());
		}
		if (inValue instanceof AtomizedEnum) {
			return ((AtomizedEnum) inValue).getKey();
		}
		if (inValue instanceof Enum) {
			return ((Enum) inValue).name();
		}
		if (inValue instanceof Integer || inValue instanceof Short || inValue instanceof Byte) {
			return Long.valueOf(((Number) inValue).longValue());
		}
		return inValue;
	}

	public static boolean same(Object inA, Object inB) {
		Object a = normalize(inA);
		Object b = normalize(inB);
		if (a == null || b == null) {
			return a == b;
		}
		return a.equals(b) || a.toString().equals(b.toString());
	}

	public static boolean isIn(Object inValue, Collection inValues) {
		for (Object v : inValues) {
			if (same(inValue, v)) {
				return true;
			}
		}
		return false;
	}

	public static int compare(Object inA, Object inB) {
		Object a = normalize(inA);
		Object b = normalize(inB);
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Date && b instanceof Date) {
			return ((Date) a).compareTo((Date) b);
		}
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return a.toString().compareTo(b.toString());
	}

	/** A match with the wild cards % (any text) and _ (one character), ignoring case. */
	public static boolean like(String inValue, String inPattern) {
		StringBuilder re = new StringBuilder();
		for (char c : inPattern.toCharArray()) {
			re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE).matcher(inValue).matches();
	}

	/**
	 * Loads rows from plain text, one row a line: entity, key, then field=value. A value @Entity:key refers
	 * to another row; yyyy-MM-dd (or yyyy-MM-dd'T'HH:mm) is a date, a whole number a Long, true/false a Boolean,
	 * "..." a text with spaces. Lines starting with # are comments.
	 */
	public void load(Reader inReader) throws IOException {
		BufferedReader reader = new BufferedReader(inReader);
		List<Object[]> refs = new ArrayList<Object[]>();
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			Matcher m = TOKEN.matcher(line);
			List<String> words = new ArrayList<String>();
			ValueObject row = null;
			while (m.find()) {
				if (m.group(3) != null && row == null) {
					words.add(m.group(3));
					if (words.size() == 2) {
						row = new ValueObject(words.get(0), key(words.get(1)));
					}
				} else if (m.group(1) != null && row != null) {
					String text = m.group(2);
					if (text.startsWith("@")) {
						refs.add(new Object[]{row, MetafieldIdFactory.valueOf(m.group(1)), text.substring(1)});
					} else {
						Object value = parseValue(text);
						Class<? extends AtomizedEnum> atom = ATOM_FIELDS.get(m.group(1));
						row.setFieldValue(MetafieldIdFactory.valueOf(m.group(1)), atom == null ? value : AtomizedEnum.getEnum(atom, value));
					}
				}
			}
			if (row != null) {
				put(row);
			}
		}
		for (Object[] ref : refs) {
			String[] target = ((String) ref[2]).split(":", 2);
			((ValueObject) ref[0]).setFieldValue((MetafieldId) ref[1], find(target[0], target[1]));
		}
	}

	public static Object parseValue(String inText) {
		if (inText.startsWith("\"") && inText.endsWith("\"") && inText.length() > 1) {
			return inText.substring(1, inText.length() - 1);
		}
		if (inText.isEmpty()) {
			return null;
		}
		if (inText.matches("-?\\d{1,18}")) {
			return Long.valueOf(inText);
		}
		if (inText.matches("-?\\d+\\.\\d+")) {
			return Double.valueOf(inText);
		}
		if (inText.equals("true") || inText.equals("false")) {
			return Boolean.valueOf(inText);
		}
		try {
			if (inText.matches("\\d{4}-\\d{2}-\\d{2}")) {
				return new SimpleDateFormat("yyyy-MM-dd").parse(inText);
			}
			if (inText.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}")) {
				return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(inText);
			}
		} catch (ParseException e) {
			return inText;
		}
		return inText;
	}
}
