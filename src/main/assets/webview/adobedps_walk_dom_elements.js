// Injected when a page has finished loading. Marks the elements that take touches themselves
// (links, form fields, media, elements with touch or click handlers, elements that scroll their own
// content) with data-dps-takes-touches, which the event bridge reads.
(function () {
    var elements = document.getElementsByTagName('*');
    for (var i = 0; i < elements.length; ++i) {
        var element = elements[i];
        var style = window.getComputedStyle(element);
        var scrollsX = /auto|scroll/.test(style.overflowX) && element.scrollWidth > element.clientWidth;
        var scrollsY = /auto|scroll/.test(style.overflowY) && element.scrollHeight > element.clientHeight;
        if (/^(a|input|select|textarea|button|video|audio)$/i.test(element.tagName)
                || element.ontouchstart || element.ontouchmove || element.onclick || scrollsX || scrollsY) {
            element.setAttribute('data-dps-takes-touches', 'true');
        }
    }
})();
