// Player detection for the wrapper pages: isIE, DetectFlashVer and AC_FL_RunContent.

// true in Internet Explorer, which runs the player as an ActiveX control
var isIE = navigator.appVersion.indexOf("MSIE") != -1 || navigator.userAgent.indexOf("Trident/") != -1;

// true when the installed player is at least version major.minor.revision
function DetectFlashVer(major, minor, revision) {
    var found = null;
    if (navigator.plugins && navigator.plugins["Shockwave Flash"]) {
        // a description such as "Shockwave Flash 9.0 r124"
        found = navigator.plugins["Shockwave Flash"].description.match(/(\d+)\.(\d+)\s*[rdb]?(\d*)/);
    } else if (isIE) {
        try {
            // a version such as "WIN 9,0,124,0"
            found = new ActiveXObject("ShockwaveFlash.ShockwaveFlash").GetVariable("$version").match(/(\d+),(\d+),(\d+)/);
        } catch (e) {
        }
    }
    if (!found) {
        return false;
    }
    var wanted = [major, minor, revision];
    for (var i = 0; i < 3; i++) {
        var have = parseInt(found[i + 1] || "0", 10);
        if (have != wanted[i]) {
            return have > wanted[i];
        }
    }
    return true;
}

// Writes the object and embed tags of a player from name, value pairs such as "src", "app.swf".
function AC_FL_RunContent() {
    var object = "", params = "", embed = "";
    for (var i = 0; i + 1 < arguments.length; i += 2) {
        var name = arguments[i], value = arguments[i + 1];
        var pair = ' ' + name + '="' + value + '"';
        switch (name.toLowerCase()) {
            case "src":
                params += '<param name="movie" value="' + value + '" />';
                embed += pair;
                break;
            case "width": case "height": case "align":
                object += pair;
                embed += pair;
                break;
            case "id": case "codebase":
                object += pair;
                break;
            case "name": case "type": case "pluginspage":
                embed += pair;
                break;
            default:
                params += '<param name="' + name + '" value="' + value + '" />';
                embed += pair;
        }
    }
    document.write('<object classid="clsid:D27CDB6E-AE6D-11cf-96B8-444553540000"' + object + '>'
                   + params + '<embed' + embed + ' /></object>');
}
