<?xml version="1.0" encoding="UTF-8"?>
<!--
  Renders an XML document as HTML showing its source: tags, attributes, namespace declarations,
  text, comments and processing instructions, escaped and coloured. With the parameter
  indent-elements = 'yes', each element starts a line indented by its depth and whitespace-only
  text is left out; otherwise the text keeps its own line breaks and spaces.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="no"/>
  <xsl:param name="indent-elements" select="'no'"/>

  <xsl:template match="/">
    <html>
      <head>
        <style type="text/css">
          .xmlverb { font-family: monospace; font-size: 12px; white-space: pre-wrap; }
          .xmlverb.indent { white-space: normal; }
          .xmlverb.indent div.line div.line { margin-left: 1.5em; }
          .tag { color: #000096; }
          .attribute-name { color: #f5844c; }
          .attribute-value { color: #993300; }
          .namespace { color: #7f007f; }
          .text { color: #000000; white-space: pre-wrap; }
          .comment { color: #3f7f5f; }
          .pi { color: #7f7f7f; }
        </style>
      </head>
      <body>
        <div>
          <xsl:attribute name="class">xmlverb<xsl:if test="$indent-elements = 'yes'"> indent</xsl:if></xsl:attribute>
          <xsl:apply-templates select="node()"/>
        </div>
      </body>
    </html>
  </xsl:template>

  <!-- Puts what the template gives in a line of its own when indenting -->
  <xsl:template name="line">
    <xsl:param name="content"/>
    <xsl:choose>
      <xsl:when test="$indent-elements = 'yes'"><div class="line"><xsl:copy-of select="$content"/></div></xsl:when>
      <xsl:otherwise><xsl:copy-of select="$content"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="*">
    <xsl:call-template name="line">
      <xsl:with-param name="content">
        <span class="tag">&lt;<xsl:value-of select="name()"/></span>
        <xsl:call-template name="namespaces"/>
        <xsl:apply-templates select="@*"/>
        <xsl:choose>
          <xsl:when test="node()">
            <span class="tag">&gt;</span>
            <xsl:apply-templates select="node()"/>
            <span class="tag">&lt;/<xsl:value-of select="name()"/>&gt;</span>
          </xsl:when>
          <xsl:otherwise><span class="tag"> /&gt;</span></xsl:otherwise>
        </xsl:choose>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <!-- The namespaces declared on this element: those its parent does not have -->
  <xsl:template name="namespaces">
    <xsl:variable name="parent" select=".."/>
    <xsl:for-each select="namespace::*[name() != 'xml']">
      <xsl:variable name="prefix" select="name()"/>
      <xsl:variable name="uri" select="string(.)"/>
      <xsl:if test="not($parent/namespace::*[name() = $prefix and string(.) = $uri])">
        <xsl:text> </xsl:text>
        <span class="namespace">xmlns<xsl:if test="$prefix != ''">:<xsl:value-of select="$prefix"/></xsl:if></span>
        <xsl:text>="</xsl:text>
        <span class="attribute-value"><xsl:value-of select="$uri"/></span>
        <xsl:text>"</xsl:text>
      </xsl:if>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="@*">
    <xsl:text> </xsl:text>
    <span class="attribute-name"><xsl:value-of select="name()"/></span>
    <xsl:text>="</xsl:text>
    <span class="attribute-value"><xsl:value-of select="."/></span>
    <xsl:text>"</xsl:text>
  </xsl:template>

  <xsl:template match="text()">
    <xsl:if test="$indent-elements != 'yes' or normalize-space(.) != ''">
      <span class="text"><xsl:value-of select="."/></span>
    </xsl:if>
  </xsl:template>

  <xsl:template match="comment()">
    <xsl:call-template name="line">
      <xsl:with-param name="content"><span class="comment">&lt;!--<xsl:value-of select="."/>--&gt;</span></xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="processing-instruction()">
    <xsl:call-template name="line">
      <xsl:with-param name="content"><span class="pi">&lt;?<xsl:value-of select="name()"/><xsl:text> </xsl:text><xsl:value-of select="."/>?&gt;</span></xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
