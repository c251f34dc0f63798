package com.velrora.world;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Part of the world client replacement in stubs/: the XML that the content server and the client
 * exchange. An element with text is a value, one whose children are all named item is a list, and one
 * with other children is an object with a field for each child. Fields whose names start with _ belong
 * to the client and are never written.
 */
public final class WorldXml {
  private WorldXml() {
  }

  public static Object parse(String xml) throws Exception {
    return value(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
  }

  private static Object value(Element e) {
    List<Element> children = new ArrayList<Element>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) children.add((Element) n);
    if (children.isEmpty()) return e.getTextContent();
    if (children.get(0).getTagName().equals("item")) {
      List<Object> list = new ArrayList<Object>();
      for (Element c : children) list.add(value(c));
      return list;
    }
    Map<String, Object> fields = new HashMap<String, Object>();
    for (Element c : children) fields.put(c.getTagName(), value(c));
    return fields;
  }

  public static String write(String name, Object value) {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    append(xml, name, value);
    return xml.toString();
  }

  @SuppressWarnings("unchecked")
  private static void append(StringBuilder xml, String name, Object value) {
    xml.append('<').append(name).append('>');
    if (value instanceof Map) {
      for (Map.Entry<String, Object> e : new TreeMap<String, Object>((Map<String, Object>) value).entrySet())
        if (!e.getKey().startsWith("_")) append(xml, e.getKey(), e.getValue());
    } else if (value instanceof List) {
      for (Object item : (List<Object>) value) append(xml, "item", item);
    } else {
      xml.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }
    xml.append("</").append(name).append('>');
  }
}
