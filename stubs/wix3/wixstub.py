# Stand-in for the WiX 3 toolset (candle, light, heat, torch, pyro), shared by the *.exe scripts
# beside it. WiX is a Windows host program; this replaces it for development and tests only and
# is never part of the WAR. Each tool takes WiX's command-line forms, rejects what the real tool
# rejects first (a source that is not well-formed XML, a missing input), prints report lines like
# it and exits with the WiX error number on a rejected input. Outputs are built from the inputs:
# a .wixobj is the compiled source inside a wixObject element; a .msi, .exe (bundle), .wixmsp or
# .msp is a zip archive holding the objects and every file they reference; a .wixpdb and a
# .wixmst are XML lists of the packaged files (name, size, MD5).
import hashlib
import os
import re
import sys
import zipfile
import xml.dom.minidom
from xml.parsers.expat import ExpatError

WIX_NS = "http://schemas.microsoft.com/wix/2006/wi"
VERSION = "3.11.2.4516"
FILE_ATTRIBUTES = ("Source", "SourceFile", "ThemeFile", "LocalizationFile", "LogoFile", "LicenseFile")
FILE_VARIABLES = ("WixUIBannerBmp", "WixUIDialogBmp", "WixUILicenseRtf")


class Rejected(Exception):
    def __init__(self, number, message):
        Exception.__init__(self, message)
        self.number = number


def run(tool, prefix, title, main):
    """Runs main(args) and turns a Rejected input into WiX's error line and exit code."""
    args = sys.argv[1:]
    if "-nologo" not in args:
        print("Windows Installer XML Toolset %s version %s (Padeo stand-in)" % (title, VERSION))
        print("")
    try:
        main([a for a in args if a != "-nologo"])
    except Rejected as rejected:
        print("%s.exe : error %s%04d : %s" % (tool, prefix, rejected.number, rejected))
        sys.exit(rejected.number)
    sys.exit(0)


def options(args, with_value):
    """Splits WiX arguments into (options, inputs); options named in with_value take the next one."""
    opts, inputs, i = [], [], 0
    while i < len(args):
        arg = args[i]
        if arg[:1] == "-" and len(arg) > 1:
            name = arg[1:]
            if name in with_value:
                if i + 1 >= len(args):
                    raise Rejected(1, "The parameter '%s' must be followed by a value." % arg)
                opts.append((name, args[i + 1]))
                i += 1
            else:
                opts.append((name, None))
        else:
            inputs.append(arg)
        i += 1
    return opts, inputs


def single(opts, name):
    found = [v for n, v in opts if n == name]
    return found[-1] if found else None


def parse(path, number, kind):
    if not os.path.isfile(path):
        raise Rejected(103, "The system cannot find the file '%s' with type '%s'." % (path, kind))
    try:
        return xml.dom.minidom.parse(path)
    except ExpatError as error:
        raise Rejected(number, "%s(%d) : Not a valid %s file; detail: %s" % (path, error.lineno, kind, error))


def md5(path):
    with open(path, "rb") as stream:
        return hashlib.md5(stream.read()).hexdigest()


def elements(node):
    for child in node.childNodes:
        if child.nodeType == child.ELEMENT_NODE:
            yield child
            for sub in elements(child):
                yield sub


def referenced_files(document, variables, base):
    """Files an object references, resolved like light does (absolute, else below base)."""
    found = []
    for element in elements(document):
        names = [a for a in FILE_ATTRIBUTES if element.hasAttribute(a)]
        if element.localName == "WixVariable" and element.getAttribute("Id") in FILE_VARIABLES:
            names.append("Value")
        for name in names:
            value = re.sub(r"!\(wix\.(\w+)\)", lambda m: resolve_variable(m.group(1), variables), element.getAttribute(name))
            value = re.sub(r"^SourceDir[\\/]", "", value).replace("\\", os.sep)
            path = value if os.path.isabs(value) else os.path.join(base, value)
            if not os.path.isfile(path):
                raise Rejected(103, "The system cannot find the file '%s'." % value)
            found.append((element.localName, element.getAttribute("Id"), path))
    return found


def resolve_variable(name, variables):
    if name not in variables:
        raise Rejected(197, "The Windows Installer XML variable !(wix.%s) is unknown." % name)
    return variables[name]


def file_list(document_tag, files):
    document = xml.dom.minidom.getDOMImplementation().createDocument(None, document_tag, None)
    for kind, ident, path in files:
        entry = document.createElement("file")
        entry.setAttribute("kind", kind)
        entry.setAttribute("id", ident)
        entry.setAttribute("name", os.path.basename(path))
        entry.setAttribute("path", os.path.abspath(path))
        entry.setAttribute("size", str(os.path.getsize(path)))
        entry.setAttribute("md5", md5(path))
        document.documentElement.appendChild(entry)
    return document


def write_archive(output, members):
    """Writes a zip archive of (name in archive, path or bytes) members."""
    directory = os.path.dirname(os.path.abspath(output))
    if not os.path.isdir(directory):
        os.makedirs(directory)
    with zipfile.ZipFile(output, "w", zipfile.ZIP_DEFLATED) as archive:
        for name, content in members:
            if isinstance(content, bytes):
                archive.writestr(name, content)
            else:
                archive.write(content, name)

