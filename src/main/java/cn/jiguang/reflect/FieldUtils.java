package cn.jiguang.reflect;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class FieldUtils {

	private static final String[] messages;
	private static Map<String, Field> fieldCache;

	static {
		messages = new String[] { decode(""), decode(""), decode(""), decode("") };
		fieldCache = new HashMap<String, Field>();
	}

	// Reverses the XOR obfuscation of a string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 86;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * 获取 Field 实例的值。
	 * @param field Field 实例
	 * @param object 类实例，静态的 Field 可以传 null
	 * @return 返回值
	 * @throws IllegalArgumentException 无效参数异常
	 * @throws IllegalAccessException 无法访问异常
	 */
	public static Object getFieldValue(Field field, Object object) throws IllegalAccessException {
		Preconditions.checkArgument(field != null, messages[3]);

		if (!field.isAccessible()) {
			field.setAccessible(true);
		} else {
			AccessHelper.makeAccessible(field);
		}
		return field.get(object);
	}

	/**
	 * 获取一个 Field 实例
	 * @param cls 类对象
	 * @param fieldName 属性名称
	 * @return Field 实例
	 */
	public static Field getField(Class<?> cls, String fieldName) {
		return findField(cls, fieldName, true);
	}

	private static Field findField(Class<?> cls, String fieldName, boolean forceAccess) {
		Preconditions.checkArgument(cls !=  null, messages[1]);
		Preconditions.checkArgument(!TextUtils.isEmpty(fieldName), messages[0]);

		StringBuilder sb = new StringBuilder();
		sb.append(cls.toString()).append("").append(fieldName);
		String key = sb.toString();

		Field field;
		synchronized (fieldCache) {
			field = fieldCache.get(key);
		}
		
		if (field == null) {
			Field resultField = null;
			Class<?> searchType = cls;
			
			while (searchType != null) {
				try {
					field = searchType.getDeclaredField(fieldName);
					if (!Modifier.isPublic(field.getModifiers())) {
						field.setAccessible(true);
					}

					synchronized (fieldCache) {
						fieldCache.put(key, field);
					}
					return field;
				} catch (NoSuchFieldException e) {
					searchType = searchType.getSuperclass();
				}
			}
			
			Class<?>[] classes = ArrayUtils.getAllInterfaces(cls);
			for (Class<?> c : classes) {
				try {
					Field candidate = c.getField(fieldName);
					// the field must not be found in more than one interface
					Preconditions.checkArgument(resultField == null, messages[2], fieldName, cls);
					resultField = candidate;
				} catch (NoSuchFieldException e) {
				}
			}
			synchronized (fieldCache) {
				fieldCache.put(key, resultField);
			}
			field = resultField;
		} else {
			if(!field.isAccessible()){
				field.setAccessible(true);
			}
		}
		return field;
	}

	/**
	 * 设置 Field 实例的值。
	 * @param field Field 实例
	 * @param object 类实例，静态的 Field 可以传 null
	 * @param newvalue 要设置的新值
	 * @throws IllegalArgumentException 无效参数异常
	 * @throws IllegalAccessException 无法访问异常
	 */
	public static void setFieldValue(Field field, Object object, Object newvalue) throws IllegalAccessException {
		Preconditions.checkArgument(field != null, messages[3]);

		if (!field.isAccessible()) {
			field.setAccessible(true);
		} else {
			AccessHelper.makeAccessible(field);
		}
		field.set(object, newvalue);
	}
}
