#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run by exec-maven-plugin in generate-sources.

Unpacks each AAR (classes onto the class path, res/ and manifest kept aside), rewrites each
library's res/ where Debian's aapt 1 can't read it, merges the manifests, runs aapt to make the
resources apk and R for the app and every library package, writes BuildConfig for the flavor and
Robolectric's test_config.properties.
"""
import argparse
import os
import re
import shutil
import subprocess
import zipfile
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", "http://schemas.android.com/tools")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, classes):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for name in jars:
            tmp = os.path.join(classes, "..", "tmp.jar")
            with open(tmp, "wb") as f:
                f.write(z.read(name))
            with zipfile.ZipFile(tmp) as j:
                for entry in j.namelist():
                    if entry.endswith(".class"):
                        j.extract(entry, classes)
            os.remove(tmp)


def api_level(folder):
    m = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(m.group(1)) if m else 0


def prepare_res(src, dest):
    """A copy of a library's res/ that aapt 1 compiles against framework-res.apk (API 29)."""
    for folder in os.listdir(src):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, os.path.join(dest, folder, name))
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = re.sub(r"<id name=", '<item type="id" name=', text)
                text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
                text = re.sub(r"<attr format=\"[^\"]*\" name=\"android:", '<attr name="android:', text)
                text = re.sub(r"(<attr name=\"android:[^\"]*\")\s+format=\"[^\"]*\"", r"\1", text)
            if folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            with open(os.path.join(dest, folder, name), "w", encoding="utf-8") as f:
                f.write(text)


def merge_manifests(app_manifest, libraries, package, out):
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find("application")
    names = {e.get("{%s}name" % ANDROID) for e in root.iter()}
    for lib in libraries:
        text = open(lib, encoding="utf-8").read().replace("${applicationId}", package)
        lroot = ET.fromstring(text)
        for perm in lroot.findall("uses-permission") + lroot.findall("permission"):
            if perm.get("{%s}name" % ANDROID) not in names:
                names.add(perm.get("{%s}name" % ANDROID))
                root.insert(0, perm)
        lapp = lroot.find("application")
        if lapp is None:
            continue
        for child in lapp:
            name = child.get("{%s}name" % ANDROID)
            if name in names:
                # The same component in two libraries (Firebase's ComponentDiscoveryService): one
                # element with the meta-data of both.
                for same in app.findall(child.tag):
                    if same.get("{%s}name" % ANDROID) == name:
                        have = {m.get("{%s}name" % ANDROID) for m in same.findall("meta-data")}
                        same.extend(m for m in child.findall("meta-data") if m.get("{%s}name" % ANDROID) not in have)
                continue
            names.add(name)
            app.append(child)
    for node in root.iter():
        for attr in list(node.attrib):
            if attr.startswith("{http://schemas.android.com/tools}"):
                del node.attrib[attr]
    tree.write(out, encoding="utf-8", xml_declaration=True)


def main():
    p = argparse.ArgumentParser()
    for arg in ("aars", "test-aars", "classes", "test-classes", "gen", "work", "flavor", "package", "src"):
        p.add_argument("--" + arg, required=True)
    a = p.parse_args()
    shutil.rmtree(a.work, ignore_errors=True)
    shutil.rmtree(a.gen, ignore_errors=True)
    os.makedirs(a.gen)
    os.makedirs(a.classes, exist_ok=True)
    os.makedirs(a.test_classes, exist_ok=True)
    res_dirs, manifests, packages = [], [], []
    for aar in sorted(os.listdir(a.aars)):
        if not aar.endswith(".aar"):
            continue
        path = os.path.join(a.aars, aar)
        unpack_classes(path, a.classes)
        out = os.path.join(a.work, "aar", aar[:-4])
        with zipfile.ZipFile(path) as z:
            z.extractall(out)
        manifest = os.path.join(out, "AndroidManifest.xml")
        manifests.append(manifest)
        package = ET.parse(manifest).getroot().get("package")
        res = os.path.join(out, "res")
        if os.path.isdir(res) and any(os.listdir(res)):
            prepared = os.path.join(a.work, "res", aar[:-4])
            prepare_res(res, prepared)
            res_dirs.append(prepared)
            packages.append(package)
    for aar in sorted(os.listdir(a.test_aars)):
        if aar.endswith(".aar"):
            unpack_classes(os.path.join(a.test_aars, aar), a.test_classes)

    merged = os.path.abspath(os.path.join(a.work, "AndroidManifest.xml"))
    merge_manifests(os.path.join(a.src, "AndroidManifest.xml"), manifests, a.package, merged)
    assets = os.path.join(a.src, "assets")
    if not os.path.isdir(assets):
        assets = os.path.join(a.work, "assets")
        os.makedirs(assets)
    apk = os.path.abspath(os.path.join(a.work, "resources.ap_"))
    extra = sorted(set(packages + ["dalvarix.consumerapp"]) - {a.package})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", merged]
    # The Huawei store builds' resources over the app's own, as a Gradle flavor's source set.
    if "hms" in a.flavor.lower():
        cmd += ["-S", os.path.join(a.src, "..", "hms", "res")]
    cmd += ["-S", os.path.join(a.src, "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-A", assets, "-I", FRAMEWORK, "-J", a.gen, "--extra-packages", ":".join(extra), "-F", apk]
    subprocess.run(cmd, check=True)

    build_config = os.path.join(a.gen, "dalvarix", "consumerapp", "BuildConfig.java")
    with open(build_config, "w") as f:
        f.write("package dalvarix.consumerapp;\n\npublic final class BuildConfig {\n"
                "  public static final String FLAVOR = \"%s\";\n}\n" % a.flavor)
    config = os.path.join(a.test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n"
                "android_custom_package=%s\n" % (merged, os.path.abspath(assets), apk, a.package))


if __name__ == "__main__":
    main()
