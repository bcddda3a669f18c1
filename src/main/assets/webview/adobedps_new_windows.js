// Injected when a page has finished loading. Sends window.open(url) and links with
// target="_blank" to the viewer (window.dpsWebViewBridge.openInNewWindow), which opens them
// outside the page: the reader, the in-app browser or another app.
(function () {
    if (window.dpsNewWindows) {
        return;
    }
    window.dpsNewWindows = true;

    var bridge = window.dpsWebViewBridge;

    window.open = function (url) {
        var link = document.createElement('a');
        link.href = url;
        bridge.openInNewWindow(link.href);
        return null;
    };

    document.addEventListener('click', function (event) {
        for (var e = event.target; e; e = e.parentNode) {
            if (e.tagName && e.tagName.toLowerCase() === 'a' && e.target === '_blank' && e.href) {
                event.preventDefault();
                bridge.openInNewWindow(e.href);
                return;
            }
        }
    }, true);
})();
