/*
 * Reads row transformer declarations from the Eclipse extension registry and turns them into
 * definition beans, metadata, localized texts and new transformer instances. Every lookup by ID
 * goes through one helper that scans the extension point's configuration elements and returns the
 * first valid one whose id attribute matches. That helper throws NoSuchRowTransformerException
 * when nothing matches, and throws RuntimeException when the ID is null or the extension point is
 * not registered. Nothing is cached, so each call reads the registry again.
 */
package com.drarara.engine.extensionpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

@SuppressWarnings("javadoc")
public class RowTransformerRegistry {

	private static final String ATTRIBUTE_THREAD_SAFE = "isThreadSafe";

	private static final String ATTRIBUTE_MANDATORY = "isMandatory";

	@SuppressWarnings("nls")
	public static List<IRowTransformerDef> getRowTransformerDefs() {
		ArrayList<IRowTransformerDef> ret = new ArrayList<>();
		IExtensionRegistry registry = ExtensionRegistryUtil.getExtensionRegistry();

		IExtensionPoint extensionPoint = registry.getExtensionPoint("com.drarara.engine.extensionpoint.rowTransformer");
		if (extensionPoint == null)
			throw new RuntimeException("Severe Error: no Extension point found with ID: com.drarara.engine.extensionpoint.rowTransformer");

		if (extensionPoint.isValid()) {
			IExtension[] extensions = extensionPoint.getExtensions();

			for (IExtension extension : extensions) {
				if (extension.isValid()) {
					String extensionID = extension.getUniqueIdentifier();
					for (IConfigurationElement element : extension.getConfigurationElements()) {
						if (element.isValid()) {
							// Attributes absent from the declaration come back as null and are
							// stored that way, except the thread-safety flag, which becomes false.
							ret.add(new RowTransformerDef(extensionID, element.getAttribute("id"), element.getAttribute("name"),
									element.getAttribute("class"), element.getAttribute("providerName"), element.getAttribute("icon"),element.getAttribute(ATTRIBUTE_THREAD_SAFE)));
						}
					}
				}
			}
			return ret;
		}

		return ret;
	}

	public static IRowTransformerDef getRowTransformerDef(String pRowTransformerID) throws NoSuchRowTransformerException {

		IConfigurationElement element = getRowTransformerConfigurationElement(pRowTransformerID);
		// The extension ID is taken from the element's declaring extension, because this lookup
		// scans elements directly rather than going through the extensions.
		return new RowTransformerDef(element.getDeclaringExtension().getUniqueIdentifier(), element.getAttribute("id"), element.getAttribute("name"),
				element.getAttribute("class"), element.getAttribute("providerName"), element.getAttribute("icon"),element.getAttribute(ATTRIBUTE_THREAD_SAFE));

	}

	@SuppressWarnings("nls")
	public static String getDescription(final String pRowTransformerID, final Locale pLocale) throws NoSuchRowTransformerException {

		final IConfigurationElement element = getRowTransformerConfigurationElement(pRowTransformerID);
		// The helper only returns valid elements, but validity is checked again here, and an
		// element that has become invalid is reported as a missing transformer.
		if (element.isValid()) {

			final IConfigurationElement[] descs = element.getChildren("description");
			if (descs.length > 0) {
				// Only the first description child is used, translated for the locale's string
				// form. Without a description child the method returns an empty string instead of
				// throwing.
				return descs[0].getValue(pLocale.toString());
			} else {
				return "";
			}

		}

		throw new NoSuchRowTransformerException(pRowTransformerID);
	}

	@SuppressWarnings("nls")
	public static String getLegalNotice(final String pRowTransformerID, final Locale pLocale) throws NoSuchRowTransformerException {

		final IConfigurationElement element = getRowTransformerConfigurationElement(pRowTransformerID);
		if (element.isValid()) {

			final IConfigurationElement[] legalNotices = element.getChildren("legalNotice");
			if (legalNotices.length > 0) {
				// Works the same way as getDescription, but reads the first legalNotice child.
				return legalNotices[0].getValue(pLocale.toString());
			} else {
				return "";
			}
		}

		throw new NoSuchRowTransformerException(pRowTransformerID);

	}

	@SuppressWarnings("nls")
	public static IRowTransformerMetadata getRowTransformerMetadata(String pRowTransformerID, Locale pLocale) throws NoSuchRowTransformerException {

		IConfigurationElement element = getRowTransformerConfigurationElement(pRowTransformerID);
		if (element.isValid()) {

			RowTransformerMetadata metadata = new RowTransformerMetadata();

			IConfigurationElement[] parametersElements = element.getChildren("parameters");

			// Parameters are read only when exactly one parameters block exists. With zero or
			// several blocks, the metadata gets no parameters.
			if (parametersElements.length == 1) {
				for (IConfigurationElement param : parametersElements[0].getChildren("param")) {
					String name = param.getAttribute("name");

					// Enum.valueOf throws IllegalArgumentException for an unknown type name and
					// NullPointerException if the attribute is missing, so one bad declaration
					// makes the whole lookup fail.
					FieldType type = FieldType.valueOf(param.getAttribute("type"));

					// With a null locale the plain attribute is read; otherwise the
					// locale-specific form is requested.
					String label = (pLocale == null) ? param.getAttribute("label") : param.getAttribute("label", pLocale.toString());

					String shortDescription = (pLocale == null) ? param.getAttribute("shortDescription")
							: param.getAttribute("shortDescription", pLocale.toString());

					// Boolean.valueOf treats a missing attribute as false, so a field or parameter
					// without the attribute is optional.
					boolean mandatory = Boolean.valueOf(param.getAttribute(ATTRIBUTE_MANDATORY));

					// The Parameter constructor rejects the BINARY type, which aborts the metadata
					// load.
					Parameter parameter = new Parameter(name, type, label, shortDescription, mandatory);
					metadata.addParameter(parameter);

				}
			}

			IConfigurationElement[] inputFieldElements = element.getChildren("inputFields");

			// Input and output field blocks follow the same exactly-one rule and the same
			// attribute handling as parameters.
			if (inputFieldElements.length == 1) {
				for (IConfigurationElement field : inputFieldElements[0].getChildren("field")) {
					String name = field.getAttribute("name");

					FieldType type = FieldType.valueOf(field.getAttribute("type"));

					String label = (pLocale == null) ? field.getAttribute("label") : field.getAttribute("label", pLocale.toString());

					String shortDescription = (pLocale == null) ? field.getAttribute("shortDescription")
							: field.getAttribute("shortDescription", pLocale.toString());

					boolean mandatory = Boolean.valueOf(field.getAttribute(ATTRIBUTE_MANDATORY));

					metadata.addInputField(new Field(name, type, label, shortDescription, mandatory));

				}
			}

			IConfigurationElement[] outputFieldElements = element.getChildren("outputFields");

			if (outputFieldElements.length == 1) {
				for (IConfigurationElement field : outputFieldElements[0].getChildren("field")) {
					String name = field.getAttribute("name");

					FieldType type = FieldType.valueOf(field.getAttribute("type"));

					String label = (pLocale == null) ? field.getAttribute("label") : field.getAttribute("label", pLocale.toString());

					String shortDescription = (pLocale == null) ? field.getAttribute("shortDescription")
							: field.getAttribute("shortDescription", pLocale.toString());

					boolean mandatory = Boolean.valueOf(field.getAttribute(ATTRIBUTE_MANDATORY));

					metadata.addOutputField(new Field(name, type, label, shortDescription, mandatory));

				}
			}
			return metadata;

		}

		throw new NoSuchRowTransformerException(pRowTransformerID);
	}

	private static IConfigurationElement getRowTransformerConfigurationElement(String pRowTransformerID) throws NoSuchRowTransformerException {

		if (pRowTransformerID == null)
			throw new RuntimeException("RowTransformerID cannot be null.");

		IExtensionRegistry registry = ExtensionRegistryUtil.getExtensionRegistry();

		IExtensionPoint extensionPoint = registry.getExtensionPoint("com.drarara.engine.extensionpoint.rowTransformer");

		if (extensionPoint == null)
			throw new RuntimeException("Severe Error: no Extension point found with ID: com.drarara.engine.extensionpoint.rowTransformer");

		if (extensionPoint.isValid()) {
			// The scan is linear, and if several elements share the same id, the first valid one
			// wins.
			for (IConfigurationElement element : extensionPoint.getConfigurationElements()) {
				if (element.isValid()) {
					if (pRowTransformerID.equals(element.getAttribute("id"))) {
						return element;
					}
				}
			}
		}

		throw new NoSuchRowTransformerException(pRowTransformerID);
	}

	public static IRowTransformer getNewRowTransformerInstance(String pRowTransformerID) {

		IConfigurationElement configElem = getRowTransformerConfigurationElement(pRowTransformerID);
		Object rowTransformerInstance;
		try {
			// The registry instantiates the class named in the class attribute; any CoreException
			// is wrapped in an unchecked RuntimeException.
			rowTransformerInstance = configElem.createExecutableExtension("class");
		} catch (CoreException e) {
			throw new RuntimeException(e);
		}

		// The instance is type-checked before the cast, so a wrongly declared class fails with a
		// clear message rather than a ClassCastException later.
		if (rowTransformerInstance instanceof IRowTransformer) {
			return (IRowTransformer) rowTransformerInstance;
		}

		throw new RuntimeException("class is not an instance of IRowTransformer");
	}

}
